package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** The ID number's key listener: digits and X, on a text keyboard so the X can be typed (as the 009 layout of the same role). */
class IdCardKeyListener extends NumberKeyListener {
	IdCardKeyListener(Object owner) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X' };
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
