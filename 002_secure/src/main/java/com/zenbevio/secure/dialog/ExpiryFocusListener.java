package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * Opens CardExpiryDialog's picker on a focus change of the expiry field (001
 * CompletePayInfoDialog does the same; showExpiryPicker keeps pickers from stacking).
 */
class ExpiryFocusListener implements View.OnFocusChangeListener {
    final CardExpiryDialog owner;

    ExpiryFocusListener(CardExpiryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.showExpiryPicker();
    }
}
