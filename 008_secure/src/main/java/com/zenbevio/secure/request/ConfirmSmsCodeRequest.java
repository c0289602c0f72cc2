/*
 * Builds the signed request that confirms an SMS verification code. Three positional strings are
 * combined with the user number and token from the PayInfo config, and the request is signed as
 * TRANS_VERIFYCODE_CONFIRM.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.protocol.RequestHelper;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权确认短信验证码接口
 */
public class ConfirmSmsCodeRequest extends ApiRequest {

	public ConfirmSmsCodeRequest(Context context, PayInfo payInfo, String service) {		
		super(context, payInfo, service);
	}
	
	@Override
	public void onResponse(JSONObject jsonObject) {
	}
	
	/**
	 * The expected order is tno_smscd, short_bankcard, cd_smscd; fewer than three entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected JSONObject buildConfirmSmsParams(String... params){
		String  tnoSmscd = params[0];
		String  shortBankcard = params[1];
		String  cdSmscd = params[2];
		BasicInfo config = payInfo.getConfig();
		PayOrder order = payInfo.getPayOrder();
		JSONObject json = RequestHelper.buildBaseJson(context, order);
		
		try {
			json.put("tno_smscd", tnoSmscd);
			json.put("short_bankcard", shortBankcard);
			json.put("cd_smscd", cdSmscd);
			json.put("oid_userno", config.oid_userno);
			json.put("token", config.token);
		} catch (JSONException e) {
		}
		// The empty catch above swallows any JSONException, so this signs whatever keys were
		// added.
		return RequestHelper.signRequest(context, json, order, TransCode.TRANS_VERIFYCODE_CONFIRM);
		
	}
	
	@Override
	protected Object buildParams(Object[] param) {
		// The runtime array type must be String[], or the cast throws ClassCastException.
		return buildConfirmSmsParams((String[])param);
	}

}
