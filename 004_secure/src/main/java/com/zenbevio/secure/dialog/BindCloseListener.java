package com.zenbevio.secure.dialog;

import android.view.View;

/** BindSmsDialog's one button: verifies the code typed (as 001 PaySmsDialog's pay button). */
class BindCloseListener implements View.OnClickListener {
    final BindSmsDialog dialog;

    BindCloseListener(BindSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.verifySms();
    }
}
