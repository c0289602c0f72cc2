package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * SmsBindController's second (cancel) button: closes the dialog and records the user-cancel
 * result, as the cancel button of the 001/009 pre-card SMS dialog does.
 */
class SmsBindSecondButtonListener implements View.OnClickListener {
    final SmsBindController owner;

    SmsBindSecondButtonListener(SmsBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        CancelResult.record(owner.saler);
    }
}
