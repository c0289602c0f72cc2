/*
 * Main-thread handler for PayMain that shows the product info layout when a what=1 message carries
 * arg1 1 and hides it for any other arg1.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PayMainHandler extends Handler {
    final PayMain payMain;

    PayMainHandler(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.arg1 == 1) {
                    this.payMain.productInfoLayout.setVisibility(View.VISIBLE);
                    // Messages with other what values skip the switch and go straight to the
                    // superclass.
                    break;
                }
                this.payMain.productInfoLayout.setVisibility(View.GONE);
        }
        super.handleMessage(message);
    }
}
