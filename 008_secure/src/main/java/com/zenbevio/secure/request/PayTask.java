package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * The bank card pay request (7003) under the name part 008 uses: 001 BankCardPayTask, with 008's
 * hook names (none abstract) and its session field {@code sessionInfo}.
 */
public class PayTask extends BankCardPayTask {

    protected PayInfo sessionInfo;

    public PayTask(Context context, PayInfo payInfo, BankCard bankCard, String message, boolean forceHandle) {
        super(context, payInfo, bankCard, message, forceHandle);
        this.sessionInfo = payInfo;
    }

    public void onPayResult(PayResult payResult) {
    }

    public void onPayFailure(PayResult payResult, String ret_code, String ret_msg) {
    }

    public void onSmsSent() {
    }

    public void onNeedPayInfo(JSONObject jsonObject) {
    }

    public void onResultCode(String code) {
    }

    @Override
    public void onPayFinished(PayResult payResult) {
        onPayResult(payResult);
    }

    @Override
    public void onPayResult(PayResult payResult, String ret_code, String ret_msg) {
        onPayFailure(payResult, ret_code, ret_msg);
    }

    @Override
    public void onSmsRequired() {
        onSmsSent();
    }

    @Override
    public void onPasswordRequired(JSONObject jsonObject) {
        onNeedPayInfo(jsonObject);
    }

    @Override
    public void onPasswordResult(String type_passwd) {
        onResultCode(type_passwd);
    }

    @Override
    public void onCompleted() {
    }
}
