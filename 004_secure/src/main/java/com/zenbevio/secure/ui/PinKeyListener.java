package com.zenbevio.secure.ui;

/** The ID check's key listener: IdCardKeyListener's digits and X (as the 009 layout of the same role). */
class PinKeyListener extends IdCardKeyListener {

	PinKeyListener(PasswordInputLayout owner) {
		super(owner);
	}
}
