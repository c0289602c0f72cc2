package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** CardPaySmsPage's input watcher: each change re-checks the send and pay buttons (the CVV2 and ID fields' watchers are this one). */
class ExpiryTextWatcher extends SimpleTextWatcher {
    final CardPaySmsPage page;

    ExpiryTextWatcher(CardPaySmsPage page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updateSendSmsButton();
        page.updatePayButton();
    }
}
