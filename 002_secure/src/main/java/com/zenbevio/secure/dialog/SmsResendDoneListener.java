package com.zenbevio.secure.dialog;

import com.zenbevio.secure.ui.Strings;

import java.util.Locale;

/**
 * After a code request of SmsInputDialog asked for more card details: once they are sent the
 * sent-to line shows again, the countdown restarts and the next request carries "1"; a cancel puts
 * "0" back and stops the countdown (001 PaySelectSmsDialog's send completion listener).
 */
class SmsResendDoneListener implements OnDoneListener {
    final SmsResendRequest request;
    private final String hint;

    SmsResendDoneListener(SmsResendRequest request, String hint) {
        this.request = request;
        this.hint = hint;
    }

    @Override
    public void onDone() {
        SmsInputDialog controller = request.controller;
        controller.cardNumberView.setText(String.format(Locale.getDefault(), Strings.SMS_HINT_FORMAT, hint));
        controller.payFlag = "1";
        controller.smsTimer.finish();
        controller.smsTimer.start();
    }

    @Override
    public void onCancel() {
        request.controller.payFlag = "0";
        request.controller.smsTimer.finish();
    }
}
