package com.zenbevio.secure.dialog;

import android.view.View;

/** SmsVerifyDialog's one button (submit): verifies the code typed. */
class CloseButtonListener implements View.OnClickListener {
    final SmsVerifyDialog dialog;

    CloseButtonListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.verifySms();
    }
}
