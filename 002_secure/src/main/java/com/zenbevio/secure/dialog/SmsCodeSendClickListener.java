package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsCodeController's send button: asks for a new code.
 */
class SmsCodeSendClickListener implements View.OnClickListener {
    final SmsCodeController owner;

    SmsCodeSendClickListener(SmsCodeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resendCode();
    }
}
