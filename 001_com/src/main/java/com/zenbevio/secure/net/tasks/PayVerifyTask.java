package com.zenbevio.secure.net.tasks;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.TransType;
import com.zenbevio.secure.pay.tasks.PayTaskBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token pay verify: sends the SMS code the user typed (startTask(authCode)); the pay result
 * reaches onPayFinished.
 */
abstract public class PayVerifyTask extends PayTaskBase {

    public PayVerifyTask(Context context, PayRequest request) {
        super(context, request);
        setTransType(TransType.TRANS_TOKEN_PAY_VERIFY);
    }

    @Override
    protected void addExtraParams(JSONObject reqParams, String... other) {
        try {
            reqParams.put("verify_code", other[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
