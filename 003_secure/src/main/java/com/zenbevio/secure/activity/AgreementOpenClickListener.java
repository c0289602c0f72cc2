/*
 * Click handler on the payment SMS screen that opens the Agreement activity for a result, using
 * request code 1 so the SMS screen's result callback can recognise the return.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.R;

class AgreementOpenClickListener implements View.OnClickListener {
    final PaySendSMS paySendSms;

    AgreementOpenClickListener(PaySendSMS paySendSms) {
        this.paySendSms = paySendSms;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.paySendSms, Agreement.class);
        this.paySendSms.startActivityForResult(intent, 1);
        // Called right after startActivityForResult so the custom slide animation replaces the
        // default transition for this launch.
        this.paySendSms.overridePendingTransition(R.anim.ll_stand_slide_left, R.anim.ll_stand_slide_right);
    }
}
