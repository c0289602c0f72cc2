/*
 * Background task that asks the server to remove a bound card agreement. It sends params[0] as
 * agreementno and params[1] as flag_bank, together with the user's number, login and token from
 * BasicInfo. onSuccess is empty, so a successful reply triggers no action here.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.conn.HttpRequest;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.support.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardUnbindTask extends BasePayInfoTask {

	private static final String TAG = "BankCardUnbindTask";

	public BankCardUnbindTask(Context context, PayInfo payInfo,String msg) {
		super(context, payInfo, msg);
	}

	@Override
	public void onSuccess(JSONObject result) {
		
	}

	@Override
	protected  JSONObject doInBackground(String... params) {

		String agreementno = params[0];
		String flag_bank = params[1];
		
		BasicInfo basicInfo = mPayInfo.getBasicInfo();
		PayRequest request = mPayInfo.getPayRequest();
		JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);
		try {
			
			requestBean.put("oid_userno", basicInfo.oid_userno);
			requestBean.put("agreementno", agreementno);
			requestBean.put("flag_bank", flag_bank);
			requestBean.put("token",  basicInfo.token);
			requestBean.put("user_login",  basicInfo.user_login);
		} catch (JSONException e) {
		}
		// 日志中去掉token
		String logStr = requestBean.toString();
		try {
			// Parsed into a copy so that removing the token affects only the logged text, not the
			// request.
			JSONObject logBean = new JSONObject(logStr);
			logBean.remove("token");
			logStr = logBean.toString();
		} catch (JSONException e) {
			logStr = "";
		}
		LogUtils.i(TAG, "银行卡解约请求报文:" + logStr);
		JSONObject result = HttpRequest.request(mContext, requestBean, request,
				HttpTransConf.TRANS_BANKCARD_REMOVE);
		return result;
	}
}
