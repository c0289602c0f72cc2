package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.net.PayInitRequest;

import org.json.JSONObject;

/**
 * The pay init request (6001) under the names part 002's callback uses: 001 net.PayInitRequest on
 * the order's PayRequest; its hooks mapped in short methods (the answer is 001's BasicInfo).
 */
public abstract class BankCardCallbackBase extends PayInitRequest {
    public BankCardCallbackBase(Context context, OrderInfo orderInfo, String message) {
        super(context, orderInfo.payRequest, message);
    }

    @Override
    public void onBasicInfo(BasicInfo bi) {
        onConfigLoaded(bi);
    }

    public void onConfigLoaded(BasicInfo payConfig) {
    }

    @Override
    public void onError(JSONObject response, String retCode, String retMsg) {
        onPayError(response, retCode, retMsg);
    }

    public void onPayError(JSONObject response, String retCode, String retMsg) {
        super.onError(response, retCode, retMsg);
    }
}
