package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * BankCardPayFragment's confirm with the SMS code on 001 BankCardPayTask (bankcardSignedPay): the
 * answer, paid or failed, is the pay result. execute(token, pay_passwd, verify_code), mapped as
 * FormSendSmsTask maps them.
 */
class ConfirmSmsTask extends BankCardPayTask {
    final BankCardPayFragment page;
    final BankCard card;

    ConfirmSmsTask(BankCardPayFragment page, Context context, PayInfo payInfo, BankCard bankCard, String message, BankCard card) {
        super(context, payInfo, bankCard, message);
        this.page = page;
        this.card = card;
    }

    ConfirmSmsTask(BankCardPayFragment page, Context context, PayInfo payInfo, BankCard card, int message) {
        super(context, payInfo, card, message);
        this.page = page;
        this.card = card;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return buildSignPayRequest(payInfo.getBasicInfo().mod_passwd, (String) params[1], (String) params[2], "0");
    }

    @Override
    public void onPayResult(PayResult payResult, String ret_code, String ret_msg) {
        payInfo.setPayResult(payResult);
    }

    @Override
    public void onPayFinished(PayResult payResult) {
        payInfo.setPayResult(payResult);
    }

    @Override
    public void onSmsRequired() {
    }

    @Override
    public void onPasswordRequired(JSONObject jsonObject) {
    }

    @Override
    public void onPasswordResult(String type_passwd) {
    }

    @Override
    public void onCompleted() {
    }
}
