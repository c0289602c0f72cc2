/*
 * Handles a resend issued for an SmsInputDialog and updates that dialog's widgets. A start shows
 * cardNumberView with the hint formatted into SMS_HINT_FORMAT. A failure re-enables the send
 * button and restores its label. A request for more card details opens a CardExpiryDialog for the
 * selected card. The result and error callbacks do nothing.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;
import com.zenbevio.secure.ui.Strings;

import java.util.Locale;

import org.json.JSONObject;

class SmsResendRequest extends PayCallbackBase {
    final SmsInputDialog controller;
    /**
     * Kept so that onStart and the done listener made in onPasswordRequired can both show the same
     * text.
     */
    private final String hint;

    SmsResendRequest(SmsInputDialog controller, Context context, PayContext user,
                     BankCard card, int type, String hint) {
        super(context, user, card, type);
        this.controller = controller;
        this.hint = hint;
    }

    @Override
    public void onStart() {
        this.controller.cardNumberView.setVisibility(View.VISIBLE);
        this.controller.cardNumberView.setText(String.format(Locale.getDefault(),
                Strings.SMS_HINT_FORMAT, this.hint));
    }

    @Override
    public void onResult(PayResult result) {
    }

    @Override
    public void onPasswordRequired(JSONObject resp) {
        // Unlike the SMS controllers' requests, this takes controller.selectedCard rather than a
        // card field, and leaves the SMS dialog open.
        this.controller.confirmTask = new CardExpiryDialog(context, payContext,
                this.controller.selectedCard, this.payContext.getPayOrder().userId, "",
                resp.optString("add_pay_para"));
        this.controller.confirmTask.show();
        this.controller.confirmTask
                .setOnDoneListener(new SmsResendDoneListener(this, hint));
    }

    @Override
    public void onFailure(PayResult result, String retcode) {
        // Restores the send button so the user can ask for a code again after a failed resend.
        this.controller.sendButton.setEnabled(true);
        this.controller.sendButton.setText("获取");
    }

    @Override
    public void onError(String data) {

    }
}
