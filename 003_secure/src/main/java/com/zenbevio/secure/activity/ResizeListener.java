/*
 * Resize listener that posts a what=1 message to PayMain's handler with arg1 2 when the height
 * shrank (say 800 to 500) and 1 otherwise, so PayMainHandler shows product info only when the
 * layout did not shrink.
 */
package com.zenbevio.secure.activity;

import android.os.Message;

import com.zenbevio.secure.widget.ResizeLayout.OnResizeListener;

class ResizeListener implements OnResizeListener {
    final PayMain payMain;

    ResizeListener(PayMain payMain) {
        this.payMain = payMain;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        int state = 1;
        if (h < oldh)
            state = 2;

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = state;
        this.payMain.responseHandler.sendMessage(msg);
    }
}
