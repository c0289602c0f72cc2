package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** BankCardPayFragment's SMS code watcher: each change re-checks the confirm button. */
class SmsInputWatcher extends SimpleTextWatcher {
    final BankCardPayFragment page;

    SmsInputWatcher(BankCardPayFragment page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updateConfirmState();
    }
}
