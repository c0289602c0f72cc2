package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsInputDialog's confirm button: pays with the typed code.
 */
class SmsDialogCallback implements View.OnClickListener {
    final SmsInputDialog owner;

    SmsDialogCallback(SmsInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitSmsCode();
    }
}
