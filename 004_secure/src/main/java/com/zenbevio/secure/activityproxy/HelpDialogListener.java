package com.zenbevio.secure.activityproxy;

import android.view.View;

/** The confirm button of BankCardPayFragment's help dialog: the dialog closes itself, nothing more. */
class HelpDialogListener implements View.OnClickListener {
    final BankCardPayFragment page;

    HelpDialogListener(BankCardPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    }
}
