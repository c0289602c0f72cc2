/*
 * Confirms an SMS verification code. doInBackground adds the phone number, short bank card value
 * and received code from params, plus the user number and token from BasicInfo, to the basic
 * request fields and posts the request as TRANS_VERIFYCODE_CONFIRM. onSuccess ignores the response
 * body.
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

public class VerifySmsTask extends BasePayInfoTask {
    private static final String TAG = "VerifySmsTask";

    public VerifySmsTask(Context context, PayInfo payInfo, String msg) {
        super(context, payInfo, msg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // no result
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // params must hold three values in this order: phone number, short bank card, SMS code.
        String phone_no = params[0];
        String short_bankcard = params[1];
        String cd_smscd = params[2];
        BasicInfo basicInfo = mPayInfo.getBasicInfo();
        PayRequest request = mPayInfo.getPayRequest();

        JSONObject requestBean = HttpRequest.getBasicRequestInfo(mContext, request);

        // A JSONException is swallowed, so the request goes out with the fields added before the
        // failure.
        try {
            // The phone number goes under "tno_smscd", the same key SendSmsTask uses when
            // requesting the code.
            requestBean.put("tno_smscd", phone_no);
            requestBean.put("short_bankcard", short_bankcard);
            requestBean.put("cd_smscd", cd_smscd);
            requestBean.put("oid_userno", basicInfo.oid_userno);
            requestBean.put("token", basicInfo.token);
        } catch (JSONException e) {
        }

        LogUtils.i(TAG, "短信验证请求报文");
        JSONObject result = HttpRequest.request(mContext, requestBean, request,
                HttpTransConf.TRANS_VERIFYCODE_CONFIRM);
        LogUtils.i(TAG, "短信验证返回报文:" + result.toString());
        return result;
    }
}
