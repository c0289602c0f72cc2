/*
 * Receives the outcome of the SMS resend that SmsBindController.resendCode sends. It acts only
 * when the reply asks for more card details; the start, result, failure and error callbacks do
 * nothing.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;

import org.json.JSONObject;

class BindRetryRequest extends PayCallbackBase {
    final SmsBindController controller;

    BindRetryRequest(SmsBindController controller, Context context,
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
        // Unlike BindSmsRequest, this does not dismiss the SMS dialog first, so the card-details
        // dialog opens above it. optString gives "" when "add_pay_para" is absent.
        this.controller.confirmTask = new CardExpiryDialog(this.context,
                this.payContext, this.controller.card, this.payContext
                .getPayOrder().userId, "", resp.optString("add_pay_para"));

        this.controller.confirmTask.show();
        this.controller.confirmTask
                .setOnDoneListener(new BindRetryDoneListener(this));
    }

    @Override
    public void onFailure(PayResult result, String retcode) {

    }

    @Override
    public void onError(String data) {

    }
}
