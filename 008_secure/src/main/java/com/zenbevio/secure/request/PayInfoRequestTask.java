package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.net.PayInitRequest;

import org.json.JSONObject;

/**
 * The pay init (6001) under the name part 008 uses: 001 PayInitRequest, on the order's
 * PayRequest; its hooks are 008's onSuccess(init reply) and onFailure.
 */
public class PayInfoRequestTask extends PayInitRequest {

    public PayInfoRequestTask(Context context, PayOrder payOrder, String title) {
        super(context, payOrder.request, title);
    }

    public void onSuccess(BasicInfo payConfig) {
    }

    public void onFailure(JSONObject data, String retCode, String retMsg) {
        super.onError(data, retCode, retMsg);
    }

    @Override
    public void onBasicInfo(BasicInfo bi) {
        onSuccess(bi);
    }

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        onFailure(data, retCode, retMsg);
    }
}
