/*
 * Sends an SMS verification request. doRequest puts three positional arguments, plus the user
 * number and token from BasicInfo, onto the device-info JSON and sends TRANS_VERIFYCODE_SEND.
 * onSuccess does nothing here.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary: Send SMS Authentication
 **/
public class SendVerifyCodeRequest extends PayTask {

    public SendVerifyCodeRequest(Context context, PayInfo payInfo, int taskType) {
        super(context, payInfo, taskType);
    }

    @Override
    public void onSuccess(JSONObject data) {
    }

    protected JSONObject doRequest(String... args) {
        // args must hold the SMS code, short bank card and id message, in that order.
        String tnoSmsCode = args[0];
        String shortBankcard = args[1];
        String idMsg = args[2];

        // payInfo and its BasicInfo must be non-null; nothing is checked before use.
        BasicInfo basicInfo = payInfo.getBasicInfo();;
        PayRequest payRequest = payInfo.getPayRequest();
        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        try {
            json.put("tno_smscd", tnoSmsCode);
            json.put("short_bankcard", shortBankcard);
            json.put("id_msg", idMsg);

            json.put("oid_userno", basicInfo.oid_userno);
            json.put("token", basicInfo.token);
        } catch (JSONException e) {
        }
        return PayHttpRequester.sendRequest(context, json, payRequest,TransType.TRANS_VERIFYCODE_SEND);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
