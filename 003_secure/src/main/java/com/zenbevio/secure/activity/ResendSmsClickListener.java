/*
 * Resend handler on the payment SMS screen: requests a new code for the card's bound phone and
 * card tail, then starts a 60-second countdown ticking every second.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.util.PayUtils;

class ResendSmsClickListener implements View.OnClickListener {
    final PaySendSMS paySendSms;

    ResendSmsClickListener(PaySendSMS paySendSms) {
        this.paySendSms = paySendSms;
    }

    public void onClick(View view)
    {
        // Spaces are stripped from the card number before its last four characters are taken.
        this.paySendSms.sendVerifyCode(this.paySendSms.bankCard.getBind_phone(), PayUtils.getLastFour(this.paySendSms.bankCard.getCard_no().replaceAll(" ", "")));
        this.paySendSms.countDownTimer = new PaySendSMS.PaySendSmsTimer(this.paySendSms, 60 * 1000, 1000);
        this.paySendSms.startResendCountDown();
    }
}
