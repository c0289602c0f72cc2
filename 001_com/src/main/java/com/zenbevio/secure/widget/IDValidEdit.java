/*
 * Validity date field limited to 8 digits that reports focus loss as "idnovalid". Each edit is
 * recorded when the page is a BankCardPayFragment, then passed to onTextInput, and marks page step
 * 1 for any page.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * 证件有效期输入框
 * 
 */
public class IDValidEdit extends InputEditText {

	public IDValidEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		setSingleLine(true);
		setOnFocusChangeListener(new IdValidFocusListener());
		addTextChangedListener(new IdValidTextWatcher(this));
		// Only digits are accepted, and reporting TYPE_CLASS_NUMBER brings up a numeric keyboard.
		setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}
		});
		// This replaces any earlier filters, and input beyond eight characters is discarded,
		// pasted text included.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
	}

	private class IdValidFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((BankCardPayFragment) mProxy).onFocusChange(v, hasFocus);
			if (!hasFocus){
				((BankCardPayFragment) mProxy).recordField("idnovalid");
			}
		}

	}

	private class IdValidTextWatcher extends SimpleTextWatcher {

		private IDValidEdit edit;

		public IdValidTextWatcher(IDValidEdit edit) {
			this.edit = edit;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (mProxy instanceof BankCardPayFragment) {
				((BankCardPayFragment) mProxy).recordInput(editable.toString(), false);
			}
			// onTextInput and onPageStep run for any page type, so a page must be set before the
			// first edit.
			mProxy.onTextInput(editable);
			
			mProxy.onPageStep(1);
		}

	}

}
