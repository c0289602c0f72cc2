package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.text.TextWatcher;

/** BankCardPayFragment's input watcher: each change re-checks the submit button (the ID, phone, CVV and SMS code fields' watchers are this one). */
class ExpiryWatcher implements TextWatcher {
    final BankCardPayFragment page;

    ExpiryWatcher(BankCardPayFragment page) {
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
        page.updateSubmitState();
    }
}
