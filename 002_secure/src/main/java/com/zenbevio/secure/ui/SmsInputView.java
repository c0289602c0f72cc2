package com.zenbevio.secure.ui;

import android.content.Context;

/**
 * The SMS code dialog body under part 002's name: 001 ui.SmsVerifyLayout (009 PaySmsDialogLayout).
 */
public class SmsInputView extends SmsVerifyLayout {
    public SmsInputView(Context context) {
        super(context);
    }
}
