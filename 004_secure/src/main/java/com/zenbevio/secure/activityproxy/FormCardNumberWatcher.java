package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** BankCardPayFragment's card number watcher (004's CardNumberWatcher; 002's class holds that name): a prefix of ten digits asks for its bank, then the submit button is re-checked. */
class FormCardNumberWatcher extends SimpleTextWatcher {
    final BankCardPayFragment page;

    FormCardNumberWatcher(BankCardPayFragment page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String prefix = page.getCardNumberPrefix();
        if (prefix.length() >= 10) {
            page.requestBankInfo(prefix);
        }
        page.updateSubmitState();
    }
}
