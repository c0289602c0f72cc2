/*
 * Cancel handler on the payment SMS screen: it returns RESULT_OK with auth_state "false" and
 * smsAuth_status "pay_interrupt" to PayMain, then finishes with a slide-down animation.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.R;

class CancelPayClickListener implements View.OnClickListener {
    final PaySendSMS paySendSms;

    CancelPayClickListener(PaySendSMS paySendSms) {
        this.paySendSms = paySendSms;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.paySendSms, PayMain.class);
        intent.putExtra("auth_state", "false");
        intent.putExtra("smsAuth_status", "pay_interrupt");
        // The result has to be set before finish() for the caller to receive it.
        this.paySendSms.setResult(Activity.RESULT_OK, intent);
        this.paySendSms.finish();
        this.paySendSms.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
    }
}
