package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** CardPaySmsPage's input watcher: each change re-checks the pay button. */
class SmsCodeTextWatcher extends SimpleTextWatcher {
    final CardPaySmsPage page;

    SmsCodeTextWatcher(CardPaySmsPage page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.updatePayButton();
    }
}
