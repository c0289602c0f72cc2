package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsBindController's send button: asks for a new code.
 */
class SmsBindSendClickListener implements View.OnClickListener {
    final SmsBindController owner;

    SmsBindSendClickListener(SmsBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resendCode();
    }
}
