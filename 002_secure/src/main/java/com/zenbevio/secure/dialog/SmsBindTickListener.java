package com.zenbevio.secure.dialog;

import android.widget.Button;

/**
 * SmsBindController's countdown on its send button.
 */
class SmsBindTickListener extends SmsTickText {
    final SmsBindController owner;

    SmsBindTickListener(SmsBindController owner) {
        this.owner = owner;
    }

    @Override
    Button button() {
        return owner.sendButton;
    }
}
