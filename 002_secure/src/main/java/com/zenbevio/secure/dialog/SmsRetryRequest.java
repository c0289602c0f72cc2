/*
 * Handles the reply to SmsCodeController.resendCode. It acts only when the reply asks for more
 * card details, opening a CardExpiryDialog with a done listener that holds this task.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;

import org.json.JSONObject;

class SmsRetryRequest extends PayCallbackBase {
    final SmsCodeController controller;

    SmsRetryRequest(SmsCodeController controller, Context context,
                           PayContext saler, BankCard card, int type) {
        super(context, saler, card, type);
        this.controller = controller;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(PayResult result) {

    }

    @Override
    public void onPasswordRequired(JSONObject resp) {
        // Passes the controller's bankName instead of userId, so the dialog's submit sends the
        // value SmsCodeController resolved. That value is userId only when the controller got an
        // empty bankName. The SMS dialog stays open underneath.
        this.controller.confirmTask = new CardExpiryDialog(this.context, this.payContext, this.controller.card, this.controller.bankName, this.controller.bindID, resp.optString("add_pay_para"));
        this.controller.confirmTask.show();
        this.controller.confirmTask.setOnDoneListener(new SmsRetryDoneListener(this));
    }

    @Override
    public void onFailure(PayResult result, String retcode) {

    }

    @Override
    public void onError(String data) {

    }
}
