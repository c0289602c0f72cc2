package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.text.TextWatcher;

/** CardPaySmsPage's input watcher: each change re-checks the send and pay buttons (the CVV2 and ID fields' watchers are this one). */
class ExpiryTextWatcher implements TextWatcher {
    final CardPaySmsPage page;

    ExpiryTextWatcher(CardPaySmsPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updateSendSmsButton();
        page.updatePayButton();
    }
}
