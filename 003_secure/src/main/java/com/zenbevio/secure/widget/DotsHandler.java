/*
 * Drives a loading animation: each message with what 0x01 rewrites the text view with one to three
 * dots, cycling as a shared counter rises.
 */
package com.zenbevio.secure.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class DotsHandler extends Handler {

    final LoadingProgressDialog dialog;
    private       int           dotCount  = 0;
    private final TextView      textView;

    DotsHandler(LoadingProgressDialog dialog, TextView textView) {
        super();
        this.dialog = dialog;
        this.textView = textView;
    }
    public void handleMessage(Message msg) {
                // 更新 UI
                switch (msg.what) {
                    case 0x01:
                        textView.setText(buildDots(dotCount++) );
                        break;
                }
        super.handleMessage(msg);
    }
    private String buildDots(int i) {
        // The count cycles with the counter: 0 gives ".", 1 gives "..", 2 gives "...", and 3 gives
        // "." again, since the loop runs count+1 times.
        int count = i%3;
        StringBuffer sb = new StringBuffer();
        for(int idx =0; idx<=count; idx++) {
            sb.append(".");
        }
        return sb.toString();
    }
}
