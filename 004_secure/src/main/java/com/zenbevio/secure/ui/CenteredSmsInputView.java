package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PaySmsDialogLayout;

/** The SMS-code view of part 004's bind dialog: 009 layout.PaySmsDialogLayout (its ids are ResIds' smsInput, sendSmsButton, smsHint). */
public class CenteredSmsInputView extends PaySmsDialogLayout {
	public CenteredSmsInputView(Context context) {
		super(context);
	}
}
