/*
 * Background task that confirms an SMS verification code. It builds the common request from the
 * session, adds the SMS ticket, short bank card, the code and the session's user number and token,
 * and sends it under TRANS_VERIFYCODE_CONFIRM; onResult does nothing here.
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
 * 验证码确认
 */
public class VerifyCodeConfirmTask extends SecureTask {

    public VerifyCodeConfirmTask(Context context,
                                 PaySession paySession,
                                 String progressMsg) {
        super(context, paySession, progressMsg);
    }

    @Override
    public void onResult(JSONObject result) {
    }

    protected JSONObject requestVerifyCodeConfirm(String... params) {
        // Parameters are positional (ticket, short bank card, code), so three strings are required
        // in that order.
        String accessTno = params[0];
        String shortBankCard = params[1];
        String verifyCode = params[2];

        SessionInfo sessionInfo = new SessionInfo(paySession.getBasicInfo());
        PayRequest payRequest = paySession.getPayRequest();

        JSONObject jsonObject = RequestBuilder.buildRequest(paySession, payRequest);

        try {
            jsonObject.put("tno_smscd", accessTno);
            jsonObject.put("short_bankcard", shortBankCard);
            jsonObject.put("cd_smscd", verifyCode);
            jsonObject.put("oid_userno", sessionInfo.oidUserNo);
            jsonObject.put("token", sessionInfo.token);
        } catch (JSONException e) {
        }

        return RequestBuilder.sendRequest(jsonObject, payRequest, TransCode.TRANS_VERIFYCODE_CONFIRM);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Forwards the execute arguments unchanged.
        return requestVerifyCodeConfirm((String[]) params);
    }
}
