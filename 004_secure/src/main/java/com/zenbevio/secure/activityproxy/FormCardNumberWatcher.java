package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.text.TextWatcher;

/** BankCardPayFragment's card number watcher (004's CardNumberWatcher; 002's class holds that name): a prefix of ten digits asks for its bank, then the submit button is re-checked. */
class FormCardNumberWatcher implements TextWatcher {
    final BankCardPayFragment page;

    FormCardNumberWatcher(BankCardPayFragment page) {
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
        String prefix = page.getCardNumberPrefix();
        if (prefix.length() >= 10) {
            page.requestBankInfo(prefix);
        }
        page.updateSubmitState();
    }
}
