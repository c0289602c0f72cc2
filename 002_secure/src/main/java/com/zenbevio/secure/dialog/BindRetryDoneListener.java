package com.zenbevio.secure.dialog;

/**
 * After a resend of SmsBindController asked for more card details (RetryDoneListener): the flag
 * the next resend carries is the controller's smsCode.
 */
class BindRetryDoneListener extends RetryDoneListener {
    final BindRetryRequest request;

    BindRetryDoneListener(BindRetryRequest request) {
        this.request = request;
    }

    @Override
    void setFlag(String flag) {
        request.controller.setSmsCode(flag);
    }
}
