package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayError;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * Part 004's SMS request on a bound card: 001 BankCardPayTask (7003), its answers told through
 * 004's four hooks: onStart before it is sent; a sent code (888888) or a paid order is onSuccess,
 * a failure onError; onFinish after either.
 */
public abstract class BaseSmsTask extends BankCardPayTask {

    public BaseSmsTask(Context context, PayInfo payInfo, BankCard card, int message) {
        super(context, payInfo, card, message);
    }

    public abstract void onError(PayError err);

    public abstract void onSuccess(String result);

    public abstract void onStart();

    public abstract void onFinish(PayError err, String result);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    @Override
    public void onSmsRequired() {
        onSuccess("");
        onFinish(null, "");
    }

    @Override
    public void onPayFinished(PayResult payResult) {
        onSuccess(payResult.toJson());
        onFinish(null, payResult.toJson());
    }

    @Override
    public void onPayResult(PayResult payResult, String retCode, String retMsg) {
        PayError err = new PayError(payResult.toJson());
        onError(err);
        onFinish(err, null);
    }

    @Override
    public void onPasswordRequired(JSONObject jsonObject) {
    }

    @Override
    public void onPasswordResult(String typePasswd) {
    }

    @Override
    public void onCompleted() {
    }
}
