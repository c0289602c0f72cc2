package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/** BindSmsDialog's send request: 001 BankCardPayTask (7003) with an empty code, as 001 PaySmsDialogSmsTask; its answers change nothing here. */
class BindSendTask extends BankCardPayTask {
    final BindSmsDialog dialog;

    BindSendTask(BindSmsDialog dialog, Context context, PayInfo payInfo, BankCard card, int message) {
        super(context, payInfo, card, message);
        this.dialog = dialog;
    }

    @Override
    public void onPayResult(PayResult payResult, String retCode, String retMsg) {
    }

    @Override
    public void onPayFinished(PayResult payResult) {
    }

    @Override
    public void onSmsRequired() {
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
