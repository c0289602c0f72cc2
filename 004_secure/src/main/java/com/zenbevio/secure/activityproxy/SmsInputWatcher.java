package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.text.TextWatcher;

/** BankCardPayFragment's SMS code watcher: each change re-checks the confirm button. */
class SmsInputWatcher implements TextWatcher {
    final BankCardPayFragment page;

    SmsInputWatcher(BankCardPayFragment page) {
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
        page.updateConfirmState();
    }
}
