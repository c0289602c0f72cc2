package com.zenbevio.secure.activityproxy;

import android.os.Handler;
import android.os.Message;

/** BankCardPayFragment's handler: message 1 (a bank was shown) re-checks the submit button. */
class PayFormHandler extends Handler {
    final BankCardPayFragment page;

    PayFormHandler(BankCardPayFragment page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            page.updateSubmitState();
        }
    }
}
