package com.zenbevio.secure.activityproxy;

import android.view.View;

/** Opens the expiry picker when the expiry field takes focus. */
class ExpiryFocusListener implements View.OnFocusChangeListener {
    final CardPaySmsPage page;

    ExpiryFocusListener(CardPaySmsPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.showExpiryPicker();
        }
    }
}
