package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** BankCardPayFragment's input watcher: each change re-checks the submit button (the ID, phone, CVV and SMS code fields' watchers are this one). */
class ExpiryWatcher extends SimpleTextWatcher {
    final BankCardPayFragment page;

    ExpiryWatcher(BankCardPayFragment page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updateSubmitState();
    }
}
