package com.zenbevio.secure.pay.tasks;

import android.content.Context;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.TransType;

/**
 * Token pay apply: after the token init, asks the server to send the SMS code for paying with
 * the token's card. The reply reaches onPayResult, which by default hands it to onPayFinished.
 */
abstract public class PayTaskBase extends PayTask {

    public PayTaskBase(Context context, PayRequest request) {
        super(context, request);
        setTransType(TransType.TRANS_TOKEN_PAY_APPLY);
    }

    /**
     * 交易完成通知
     */
    public void onPayFinished(PayResult result) {
    }

    @Override
    public void onPayResult(PayResult result) {
        onPayFinished(result);
    }
}
