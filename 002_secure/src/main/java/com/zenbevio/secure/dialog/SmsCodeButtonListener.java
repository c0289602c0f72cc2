package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsCodeController's confirm button: sends the typed code.
 */
class SmsCodeButtonListener implements View.OnClickListener {
    final SmsCodeController owner;

    SmsCodeButtonListener(SmsCodeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitCode();
    }
}
