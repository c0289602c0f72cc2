/*
 * Background task that sends an identity card check for the current pay session. It builds the
 * common request from the session, adds the short card number plus the user number and token from
 * the session's basic info, and sends it under TRANS_VERIFY_IDCARD; onResult does nothing here.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.request.RequestBuilder;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.model.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证验证接口
 */
public class IdCardVerifyTask extends SecureTask {

    public IdCardVerifyTask(Context context,
                            PaySession paySession,
                            String progressMsg) {
        super(context, paySession, progressMsg);
    }

    @Override
    public void onResult(JSONObject result) {
    }


    protected JSONObject requestIdCardVerify(String... params) {
        // The short card number comes as the first string, so at least one parameter is required.
        String shortIdCardNo = params[0];

        SessionInfo sessionInfo = new SessionInfo(paySession.getBasicInfo());
        PayRequest payRequest = paySession.getPayRequest();

        JSONObject jsonObject = RequestBuilder.buildRequest(paySession, payRequest);

        try {
            jsonObject.put("short_idcard", shortIdCardNo);
            jsonObject.put("oid_userno", sessionInfo.oidUserNo);
            jsonObject.put("token", sessionInfo.token);
        } catch (JSONException e) {
        }
        return RequestBuilder.sendRequest(jsonObject, payRequest, TransCode.TRANS_VERIFY_IDCARD);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Forwards the execute arguments unchanged.
        return requestIdCardVerify((String[]) params);
    }
}
