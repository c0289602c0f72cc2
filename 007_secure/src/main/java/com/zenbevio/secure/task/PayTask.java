package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.CardAuthSignRequest;

import org.json.JSONObject;

/**
 * The card-auth sign (6019) under the name part 007's sign form uses: 001 CardAuthSignRequest
 * (args: verify code, bind mobile, validate, cvv2, user number), with 007's hook names and its
 * session field {@code info}.
 */
public class PayTask extends CardAuthSignRequest {

    protected PayInfo info;

    public PayTask(Context context, PayInfo payInfo, String message) {
        super(context, payInfo, message);
        this.info = payInfo;
    }

    public void onResponse(JSONObject data) {
    }

    public void onHelpInfo(JSONObject data) {
    }

    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject data) {
        onResponse(data);
    }

    @Override
    public void onBinaryHelp(JSONObject data) {
        onHelpInfo(data);
    }

    @Override
    public void onSpecialCode() {
        onStart();
    }
}
