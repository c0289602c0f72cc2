package com.zenbevio.secure.dialog;

import android.view.View;

/** BindSmsDialog's send button: asks for the code again. */
class BindSendListener implements View.OnClickListener {
    final BindSmsDialog dialog;

    BindSendListener(BindSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.sendSms();
    }
}
