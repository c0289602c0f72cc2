/*
 * Text watcher that reformats the card number field with spaces via PayUtils.formatWithSpaces and
 * remembers the output in PayMain's lastFormatted.
 */
package com.zenbevio.secure.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenbevio.secure.util.PayUtils;

class CardNumberTextWatcher implements TextWatcher {
	final PayMain payMain;

	CardNumberTextWatcher(PayMain payMain) {
		this.payMain = payMain;
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public void afterTextChanged(Editable editable) {
		String text = this.payMain.bankCardNoEdit.getText().toString();
		String formatted = "";
		// setText below fires afterTextChanged again; on that pass the text equals lastFormatted,
		// so the else branch only moves the cursor to the end instead of reformatting in a loop.
		if (!this.payMain.lastFormatted.equals(text)) {
			formatted = PayUtils.formatWithSpaces(text);
			this.payMain.lastFormatted = formatted;
			if (text.length() > 0)
				this.payMain.bankCardNoEdit.setSelection(text.length() - 1);

			this.payMain.bankCardNoEdit.setText(formatted);
		} else if (text.length() > 0) {
			this.payMain.bankCardNoEdit.setSelection(text.length());
		}
	}
}
