package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * Opens CardExpiryDialog's picker when the expiry field gains focus (showExpiryPicker
 * keeps pickers from stacking).
 */
class ExpiryFocusListener implements View.OnFocusChangeListener {
    final CardExpiryDialog owner;

    ExpiryFocusListener(CardExpiryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.showExpiryPicker();
        }
    }
}
