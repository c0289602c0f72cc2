package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsInputDialog's send button (the view it is set on): asks for a code, as 001
 * PaySelectSmsDialog's send button does.
 */
class SmsConfirmClickListener implements View.OnClickListener {
    final SmsInputDialog owner;

    SmsConfirmClickListener(SmsInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestSmsCode();
    }
}
