package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * 预留手机号输入框
 *
 */
public class PhoneNumberEdit extends InputEditText {

	public PhoneNumberEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnFocusChangeListener(new PhoneFocusListener());
		addTextChangedListener(new PhoneTextWatcher(this));
	}

	private class PhoneFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only a BankCardPayFragment keeps the input record; other pages ignore focus.
			if (mProxy instanceof BankCardPayFragment) {
				((BankCardPayFragment) mProxy).onFocusChange(v, hasFocus);
				if (!hasFocus) {
					((BankCardPayFragment) mProxy).recordField("bindmob");
				}
			}
		}

	}

	private class PhoneTextWatcher extends SimpleTextWatcher {

		private PhoneNumberEdit edit;

		public PhoneTextWatcher(PhoneNumberEdit edit) {
			this.edit = edit;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Detached while the formatted number is written back, so setText does not re-enter.
			edit.removeTextChangedListener(this);

			if (mProxy instanceof BankCardPayFragment) {
				((BankCardPayFragment) mProxy).recordInput(editable.toString(), false);
			}

			// 3-4-4 groups, so a full number is 13 characters long.
			BankNoParser.FormattedText formattedText = new BankNoParser.FormattedText(
					editable.toString(), edit.getSelectionStart());
			BankNoParser.formatPhone(formattedText);
			edit.setText(formattedText.text);
			edit.setSelection(formattedText.selection);

			edit.addTextChangedListener(this);

			// The page moves focus on at 13 characters and refreshes its SMS button.
			if (null != mProxy) {
				mProxy.onTextEdited(edit.getText());
				mProxy.onPageStep(1);
			}
		}
	}

}
