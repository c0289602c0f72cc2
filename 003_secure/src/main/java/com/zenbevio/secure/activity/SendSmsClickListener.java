/*
 * Shared click handler for the resend and next buttons of the find-password SMS screen, told apart
 * by comparing the clicked view with each button reference.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.PayUtils;

class SendSmsClickListener implements View.OnClickListener {
    final FindPwdSendSMS sendSms;

    SendSmsClickListener(FindPwdSendSMS sendSms) {
        this.sendSms = sendSms;
    }

    public void onClick(View view) {
        if (view == this.sendSms.resendButton) {
            // Resend requests a code for the bound phone and the last four of the space-stripped
            // card number, then restarts a 60 s countdown with 1 s ticks.
            this.sendSms.sendSmsCode(this.sendSms.bankCard.getBind_phone(), PayUtils.getLastFour(this.sendSms.bankCard.getCard_no().replaceAll(" ", "")));
            this.sendSms.countDownTimer = new FindPwdSmsTimer(this.sendSms, 60 * 1000, 1000);
            this.sendSms.startCountdown();
            return;
        }
        if (view == this.sendSms.nextButton) {
            // Next calls confirmSmsCode only if isValidCode accepts the entered text; otherwise a
            // toast shows the validation message.
            if (this.sendSms.isValidCode(this.sendSms.smsCodeInput.getText().toString())) {
                this.sendSms.confirmSmsCode(this.sendSms.bankCard.getBind_phone(), this.sendSms.smsCodeInput.getText().toString());
                return;
            }

            Toast.makeText(this.sendSms, R.string.ll_stand_smscode_valid, Toast.LENGTH_LONG).show();
        }
    }
}
