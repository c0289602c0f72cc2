/*
 * ID number field limited to 18 characters of digits and x/X that reports focus loss as "idno" and
 * every edit to its page, which must be a BankCardPayFragment. After each edit it drops lowercase
 * x from entries shorter than 18 characters and lowercases X in an 18-character entry. While
 * focused it passes the formatted snapshot to focusOnBankResult, and it always marks page step 1.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

/**
 * 身份证号输入框
 * 
 */
public class IDNumberEdit extends InputEditText {

	public IDNumberEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		setSingleLine(true);
		setOnFocusChangeListener(new IdNumberFocusListener());
		addTextChangedListener(new IdNumberTextWatcher(this));
		// The key listener accepts only these characters, and reporting TYPE_CLASS_TEXT lets the
		// keyboard offer letters for x.
		setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9', 'x', 'X' };
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}
		});
		// setFilters replaces any earlier filters, and LengthFilter discards characters past 18.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
	}

	private class IdNumberFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((BankCardPayFragment) mProxy).onFocusChange(v, hasFocus);
			if (!hasFocus){
				((BankCardPayFragment) mProxy).recordField("idno");
			}
		}

	}

	private class IdNumberTextWatcher extends SimpleTextWatcher {

		private IDNumberEdit edit;

		public IdNumberTextWatcher(IDNumberEdit edit) {
			this.edit = edit;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			
			((BankCardPayFragment) mProxy).recordInput(editable.toString(), true);

			// The text and cursor are captured before any rewrite, and the later steps keep using
			// this snapshot even after setText changes the field.
			BankNoParser.FormattedText formattedText = new BankNoParser.FormattedText(
					editable.toString(), edit.getSelectionStart());

			// Below 18 characters every lowercase x is stripped, so x is kept only in a
			// full-length entry. For example, "12x" becomes "12" with the cursor at its end, 2. The
			// setText call re-enters this watcher, which then sees no x.
			if (!UiHelper.isEmpty(formattedText.text)) {
				if (formattedText.text.contains("x")
						&& formattedText.text.length() < 18) {
					String stripped = formattedText.text.replaceAll("x", "");
					edit.setText(stripped);
					edit.setSelection(stripped.length());
				}
			}

			if (!UiHelper.isEmpty(formattedText.text)) {
				if (formattedText.text.contains("X")
						&& formattedText.text.length() == 18) {
					// Example: 17 digits followed by X become the same digits followed by x, with
					// the cursor put back at the captured position. The re-entered watcher keeps x
					// at length 18, so it does not rewrite again.
					edit.setText(formattedText.text.replace("X", "x"));
					edit.setSelection(formattedText.selection);
				}
			}
			// focusOnBankResult receives the snapshot taken before any letter rewrite.
			if (edit.isFocused()) {
				((BankCardPayFragment) mProxy).focusOnBankResult(formattedText);
			}
			
			mProxy.onPageStep(1);
		}
	}

}
