package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** The expiry field's key listener: digits only, on the dial pad (as the 009 layout of the same role). */
class ExpiryKeyListener extends NumberKeyListener {
	final PaymentFormView owner;

	ExpiryKeyListener(PaymentFormView owner) {
		this.owner = owner;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
