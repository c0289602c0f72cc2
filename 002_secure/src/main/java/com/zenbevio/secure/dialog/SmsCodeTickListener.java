package com.zenbevio.secure.dialog;

import android.widget.Button;

/**
 * SmsCodeController's countdown on its send button.
 */
class SmsCodeTickListener extends SmsTickText {
    final SmsCodeController owner;

    SmsCodeTickListener(SmsCodeController owner) {
        this.owner = owner;
    }

    @Override
    Button button() {
        return owner.sendButton;
    }
}
