package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * CardPayDialog's confirm button: pays with the shown card.
 */
class DialogCallback implements View.OnClickListener {
    final CardPayDialog owner;

    DialogCallback(CardPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.verifyAndPay();
    }
}
