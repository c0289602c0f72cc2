package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After a resend of SmsBindController asked for more card details: once they are sent the
 * countdown restarts and the next resend carries "1"; a cancel puts "0" back.
 */
class BindRetryDoneListener implements OnDoneListener {
    final BindRetryRequest request;

    BindRetryDoneListener(BindRetryRequest request) {
        this.request = request;
    }

    @Override
    public void onDone() {
        SendSmsTimeCount timer = SendSmsTimeCount.getTimeCount(3);
        timer.finish();
        timer.start();
        request.controller.setSmsCode("1");
    }

    @Override
    public void onCancel() {
        request.controller.setSmsCode("0");
    }
}
