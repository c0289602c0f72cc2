/*
 * Verifies the signing password: doRequest sends signs with the user number and token from
 * BasicInfo as TRANS_SIGNSPASSWD_VERIFY. onSuccess does nothing here.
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
 * @Summary: 验证签约密码
 **/
public class VerifySignPasswordRequest extends PayTask {

    public VerifySignPasswordRequest(Context context, PayInfo payInfo, String title) {
        super(context, payInfo, title);
    }

    @Override
    public void onSuccess(JSONObject data) {
    }

    protected JSONObject doRequest(String... args) {
        // Only args[0] is read.
        String signs = args[0];

        // payInfo and its BasicInfo must be non-null; nothing is checked before use.
        BasicInfo basicInfo = payInfo.getBasicInfo();;
        PayRequest payRequest = payInfo.getPayRequest();
        JSONObject json = PayHttpRequester.buildDeviceInfo(context, payRequest);
        try {
            json.put("signs", signs);
            json.put("oid_userno", basicInfo.oid_userno);
            json.put("token", basicInfo.token);
        } catch (JSONException e) {
        }
        return PayHttpRequester.sendRequest(context, json, payRequest,TransType.TRANS_SIGNSPASSWD_VERIFY);
    }

    @Override
    protected Object doRequest(Object[] params) {
        // params must be a String[] for this cast to succeed.
        return doRequest((String[]) params);
    }
}
