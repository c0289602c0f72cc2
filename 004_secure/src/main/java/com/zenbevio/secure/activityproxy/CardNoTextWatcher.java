package com.zenbevio.secure.activityproxy;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/** BankCardInfoPage's input watcher: the button is enabled once four characters (spaces aside) are typed. */
class CardNoTextWatcher extends SimpleTextWatcher {
    final BankCardInfoPage page;

    CardNoTextWatcher(BankCardInfoPage page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.confirmButton.setEnabled(s.toString().replaceAll(" ", "").length() == 4);
    }
}
