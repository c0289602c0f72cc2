package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PaySmsDialogLayout;

/**
 * Body of the SMS pay dialog: 009 PaySmsDialogLayout (send notice, code input, send button).
 */
public class SmsVerifyLayout extends PaySmsDialogLayout {

    public SmsVerifyLayout(Context context) {
        super(context);
    }
}
