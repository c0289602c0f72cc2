/*
 * Confirms a mobile-number change with its verification code. doRequest sends the user number,
 * token, code and agreement number as TRANS_VERIFYCODE_MODIY_PHONE_NUM. It returns null without
 * sending when payInfo, its PayRequest, BasicInfo or the device-info JSON is missing.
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
 * 验证修改手机号的验证码
 */
public class VerifyCodeModifyPhoneRequest extends PayTask {

    public VerifyCodeModifyPhoneRequest(Context context, PayInfo payInfo) {
        super(context);
        this.payInfo = payInfo;
    }

    @Override
    public void onSuccess(JSONObject data) {
    }

    protected JSONObject doRequest(String... args) {
        if(null == payInfo) {
            return null;
        }
        PayRequest payRequest = payInfo.getPayRequest();
        BasicInfo basicInfo = payInfo.getBasicInfo();
        if(null == payRequest || null == basicInfo) {
            return null;
        }

        // The agreement number comes first in args and the verify code second.
        String agreement = args[0];
        String verifyCode = args[1];
        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        if(null == json) {
            return null;
        }
        try {
            json.put("oid_userno", basicInfo.oid_userno);
            json.put("token", basicInfo.token);
            json.put("verify_code", verifyCode);
            // The card is named only by agreement number here, with no fallback to account
            // details.
            json.put("no_agree", agreement);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        return PayHttpRequester.sendRequest(context, json, payRequest,
                TransType.TRANS_VERIFYCODE_MODIY_PHONE_NUM);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
