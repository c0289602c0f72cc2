package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.net.CardSignTask;

import org.json.JSONObject;

/**
 * The sign-mode init (6018) under the name part 008 uses: 001 CardSignTask, on the order's
 * PayRequest; its hooks are 008's onSuccess(sign result) and onFailure.
 */
public class JsonRequestTask extends CardSignTask {

    public JsonRequestTask(Context context, PayOrder payOrder, String message) {
        super(context, payOrder.request, message);
    }

    public void onSuccess(SignCardMode signResult) {
    }

    public void onFailure(JSONObject data, String retCode, String retMsg) {
        super.onError(data, retCode, retMsg);
    }

    @Override
    public void onSignCardResult(SignCardMode signCardMode) {
        onSuccess(signCardMode);
    }

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        onFailure(data, retCode, retMsg);
    }
}
