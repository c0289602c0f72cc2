/*
 * Confirm handler on the payment SMS screen: a code that passes isValidSmsCode disables the agree
 * button, is stored on the card, and the card goes to requestPay; otherwise a toast asks for a
 * valid code.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.R;

class SmsConfirmClickListener implements View.OnClickListener {
    final PaySendSMS paySendSms;

    SmsConfirmClickListener(PaySendSMS paySendSms) {
        this.paySendSms = paySendSms;
    }

    public void onClick(View view) {
        if (this.paySendSms.isValidSmsCode(this.paySendSms.smsCodeInput.getText().toString())) {
            // Disabling the button first stops a second tap from sending a duplicate pay request.
            this.paySendSms.agreePayButton.setEnabled(false);
            this.paySendSms.bankCard.setSms_code(this.paySendSms.smsCodeInput.getText().toString());
            this.paySendSms.requestPay(this.paySendSms.bankCard);
        } else {
            Toast.makeText(this.paySendSms, R.string.ll_stand_smscode_valid, Toast.LENGTH_LONG).show();
        }
    }
}
