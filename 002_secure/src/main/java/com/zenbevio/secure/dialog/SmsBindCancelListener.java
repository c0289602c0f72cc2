package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

/**
 * Cancelling SmsBindController (back key, outside touch) records the user-cancel result, as the
 * 001 pre-card SMS dialog does.
 */
class SmsBindCancelListener implements DialogInterface.OnCancelListener {
    final SmsBindController owner;

    SmsBindCancelListener(SmsBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CancelResult.record(owner.saler);
    }
}
