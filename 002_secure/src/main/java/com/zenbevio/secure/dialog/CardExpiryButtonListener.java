package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * CardExpiryDialog's confirm button: the request is sent only when the shown fields are filled.
 */
class CardExpiryButtonListener implements View.OnClickListener {
    final CardExpiryDialog owner;

    CardExpiryButtonListener(CardExpiryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.validateInputs()) {
            owner.submit();
        }
    }
}
