package com.zenbevio.secure.dialog;

import android.view.View;

/** SmsVerifyDialog's send button: asks for the code. */
class SendButtonListener implements View.OnClickListener {
    final SmsVerifyDialog dialog;

    SendButtonListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.sendSms();
    }
}
