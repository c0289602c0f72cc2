/*
 * Bridge for SMS text: a message with what 10 and a non-empty string sets the owner field to
 * getVerifyCode's result, which is "" when no acceptable code is found and so clears the field.
 */
package com.zenbevio.secure.widget;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.util.CommonUtils;

/**
 * @ClassName: SmsHandler
 */

class SmsHandler extends Handler {
    final InputSmsEditText owner;

    SmsHandler(InputSmsEditText smsEditText) {
        super();
        this.owner = smsEditText;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10) {
            String result = (String) msg.obj;
            if (!CommonUtils.isEmpty(result)) {
                owner.setText(owner.getVerifyCode(result));
            }
        }

    }
}
