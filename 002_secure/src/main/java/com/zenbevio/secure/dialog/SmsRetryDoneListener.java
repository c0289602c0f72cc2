package com.zenbevio.secure.dialog;

/**
 * After a resend of SmsCodeController asked for more card details (RetryDoneListener, 001
 * PaySmsDialogSmsTask's completion listener): the flag the next resend carries is the controller's
 * mobileToken.
 */
class SmsRetryDoneListener extends RetryDoneListener {
    final SmsRetryRequest request;

    SmsRetryDoneListener(SmsRetryRequest request) {
        this.request = request;
    }

    @Override
    void setFlag(String flag) {
        request.controller.mobileToken = flag;
    }
}
