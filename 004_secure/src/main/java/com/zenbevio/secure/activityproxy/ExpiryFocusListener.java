package com.zenbevio.secure.activityproxy;

import android.view.View;

/** Opens the expiry picker when the expiry field takes focus. */
class ExpiryFocusListener implements View.OnFocusChangeListener {
    final CardPaySmsPage page;

    ExpiryFocusListener(CardPaySmsPage page) {
        this.page = page;
    }

    /** BankCardPayFragment's: its picker opens the same way. */
    BankCardPayFragment form;

    ExpiryFocusListener(BankCardPayFragment form) {
        this.page = null;
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (page != null) {
                page.showExpiryPicker();
            } else {
                form.showDatePicker();
            }
        }
    }
}
