package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.net.CardSignTask;

import org.json.JSONObject;

/**
 * The sign-card init request (6018) under the names part 002's callback uses: 001 net.CardSignTask
 * on the order's PayRequest; its hooks mapped in short methods (the answer is 001's SignCardMode).
 */
public abstract class QueryCallbackBase extends CardSignTask {
    public QueryCallbackBase(Context context, OrderInfo orderInfo, String message) {
        super(context, orderInfo.payRequest, message);
    }

    @Override
    public void onSignCardResult(SignCardMode signCardMode) {
        onQueryResult(signCardMode);
    }

    public void onQueryResult(SignCardMode queryResult) {
    }

    @Override
    public void onError(JSONObject response, String retCode, String retMsg) {
        onPayError(response, retCode, retMsg);
    }

    public void onPayError(JSONObject response, String retCode, String retMsg) {
        super.onError(response, retCode, retMsg);
    }
}
