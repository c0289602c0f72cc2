package com.zenbevio.secure.dialog;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * The third character typed into CardExpiryDialog's watched field opens the expiry picker when the
 * expiry field is shown, as 001 CompletePayInfoDialog's CVV2 watcher does.
 */
class CardExpiryIdWatcher extends SimpleTextWatcher {
    final CardExpiryDialog owner;

    CardExpiryIdWatcher(CardExpiryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() == 3 && owner.expiryView.getVisibility() == View.VISIBLE) {
            owner.showExpiryPicker();
        }
    }
}
