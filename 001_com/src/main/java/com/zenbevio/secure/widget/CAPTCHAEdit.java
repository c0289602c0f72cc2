/*
 * SMS code field that forwards focus changes and edits to its page. Recording and focus callbacks
 * run only when the page is a BankCardPayFragment. Any non-empty text moves the page to step 2,
 * whatever the page type.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * 短信验证码输入框
 * 
 */
public class CAPTCHAEdit extends InputSmsEditText {

	public CAPTCHAEdit(Context context) {
		super(context);
		init();
	}

	private void init() {

		setOnFocusChangeListener(new CaptchaFocusListener());
		addTextChangedListener(new CaptchaTextWatcher(this));
	}

	private class CaptchaFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (mProxy instanceof BankCardPayFragment) {
				((BankCardPayFragment) mProxy).onFocusChange(v, hasFocus);
				// The "authcode" field is recorded only when focus leaves.
				if (!hasFocus){
					((BankCardPayFragment) mProxy).recordField("authcode");
				}
			}
		}

	}

	private class CaptchaTextWatcher extends SimpleTextWatcher {

		private CAPTCHAEdit edit;

		public CaptchaTextWatcher(CAPTCHAEdit edit) {
			this.edit = edit;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			
			if (mProxy instanceof BankCardPayFragment) {
				((BankCardPayFragment) mProxy).recordInput(editable.toString(), false);
			}

			// mProxy is used here without the type check, so a page must be set before any text
			// changes.
			if (edit.length() > 0) {
				mProxy.onPageStep(2);
			}
		}
	}

}
