package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

/**
 * Cancelling CardExpiryDialog records the user-cancel result only when it was opened with
 * setPicked(true) (001 CompletePayInfoDialog's exit_sdk), then tells the opener.
 */
class CardExpiryCancelListener implements DialogInterface.OnCancelListener {
    final CardExpiryDialog owner;

    CardExpiryCancelListener(CardExpiryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.picked) {
            CancelResult.record(owner.saler);
        }
        if (owner.onDone != null) {
            owner.onDone.onCancel();
        }
    }
}
