package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After a resend of an SMS dialog asked for more card details: once they are sent the countdown
 * restarts and the next resend carries "1"; a cancel puts "0" back. setFlag is where the dialog
 * keeps that flag (BindRetryDoneListener, SmsRetryDoneListener).
 */
abstract class RetryDoneListener implements OnDoneListener {
    abstract void setFlag(String flag);

    @Override
    public void onDone() {
        SendSmsTimeCount timer = SendSmsTimeCount.getTimeCount(3);
        timer.finish();
        timer.start();
        setFlag("1");
    }

    @Override
    public void onCancel() {
        setFlag("0");
    }
}
