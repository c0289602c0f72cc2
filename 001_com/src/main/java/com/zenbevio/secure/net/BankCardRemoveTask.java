/*
 * Removes a saved bank card: doInBackground posts the agreement number and bank flag with the user
 * number and token as a remove request, and the reply is dispatched by PayTask and DialogTask. A
 * successful removal needs no further action here, while errors get the shared PayTask handling.
 */
package com.zenbevio.secure.net;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardRemoveTask extends PayTask {

    /**
     * 构造函数
     * @param context
     * @param payInfo
     * @param message
     */
    public BankCardRemoveTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
    }

    /**
     * params are agreementno then flag_bank. There are no null checks here, so payInfo and its
     * basic info and pay request must be set before the task runs.
     */
    protected JSONObject buildRemoveRequest(String... params) {
        String agreementno = params[0];
        String flag_bank = params[1];

        BasicInfo basicInfo = payInfo.getBasicInfo();
        PayRequest payRequest = payInfo.getPayRequest();

        JSONObject postData = PayHttpRequester.buildDeviceInfo(context, payRequest);
        try {
            postData.put("oid_userno", basicInfo.oid_userno);
            postData.put("agreementno", agreementno);
            postData.put("flag_bank", flag_bank);
            postData.put("token", basicInfo.token);
        } catch (JSONException e) {
        }

        return PayHttpRequester.sendRequest(context, postData, payRequest,
                TransType.TRANS_BANKCARD_REMOVE);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return buildRemoveRequest((String[]) params);
    }
}
