package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsBindController's confirm button: sends the typed code.
 */
class SmsBindButtonListener implements View.OnClickListener {
    final SmsBindController owner;

    SmsBindButtonListener(SmsBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitCode();
    }
}
