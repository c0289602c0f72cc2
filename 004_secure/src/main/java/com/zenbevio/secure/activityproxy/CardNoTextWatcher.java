package com.zenbevio.secure.activityproxy;

import android.text.Editable;
import android.text.TextWatcher;

/** BankCardInfoPage's input watcher: the button is enabled once four characters (spaces aside) are typed. */
class CardNoTextWatcher implements TextWatcher {
    final BankCardInfoPage page;

    CardNoTextWatcher(BankCardInfoPage page) {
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
        page.confirmButton.setEnabled(s.toString().replaceAll(" ", "").length() == 4);
    }
}
