package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After a resend of SmsCodeController asked for more card details: once they are sent the
 * countdown restarts and the next resend carries "1" (001 PaySmsDialogSmsTask's completion
 * listener); a cancel puts "0" back.
 */
class SmsRetryDoneListener implements OnDoneListener {
    final SmsRetryRequest request;

    SmsRetryDoneListener(SmsRetryRequest request) {
        this.request = request;
    }

    @Override
    public void onDone() {
        SendSmsTimeCount timer = SendSmsTimeCount.getTimeCount(3);
        timer.finish();
        timer.start();
        request.controller.mobileToken = "1";
    }

    @Override
    public void onCancel() {
        request.controller.mobileToken = "0";
    }
}
