/*
 * Drives the fragment's submit button during an SMS resend countdown: each tick disables it and
 * shows the whole seconds left, and finishing restores its enabled state through updateSubmitState
 * and resets the label.
 */
package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

import com.zenbevio.secure.ui.Strings;

class SmsCountdownListener implements SendSmsTimeCount.OnTimeTick {
    final BankCardPayFragment activity;

    SmsCountdownListener(BankCardPayFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.submitButton.setEnabled(false);
        // Integer division truncates, so 59,999 ms shows as 59.
        activity.submitButton.setText(String.format(Locale.getDefault(), Strings.SMS_COUNTDOWN_FORMAT, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.updateSubmitState();
        activity.submitButton.setText(Strings.SEND_SMS_CODE);
    }
}
