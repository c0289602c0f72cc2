/*
 * Bank card number field that reports focus changes, editor actions and every edit to its owning
 * page, which must be a BankCardPayFragment. After each edit the text is reformatted by
 * BankNoParser and written back with the cursor position the formatter computed. Only then is the
 * page told the number changed.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenbevio.secure.bankcard.BankCardPayFragment;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * 银行卡号输入框
 *
 */
public class BankCardNoEdit extends InputEditText {

	public BankCardNoEdit(Context context) {
		super(context);

		init();
	}

	private void init() {
		setOnFocusChangeListener(new CardFocusListener());
		addTextChangedListener(new CardNoTextWatcher(this));
		setOnEditorActionListener(new CardEditorActionListener());
	}

	private class CardFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((BankCardPayFragment) mProxy).onFocusChange(v, hasFocus);
			// keyboardHidden is true while this field is focused and false after focus leaves,
			// when the "cardno" field is also recorded.
			if (hasFocus){
				((BankCardPayFragment) mProxy).keyboardHidden = true;
			}else{
				((BankCardPayFragment) mProxy).keyboardHidden = false;
				((BankCardPayFragment) mProxy).recordField("cardno");
			}
		}

	}

	private class CardEditorActionListener implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

			if (EditorInfo.IME_ACTION_DONE == i) {
				((BankCardPayFragment) mProxy).onCardNoFocusLost();
				// Returning true consumes Done; Next also calls onCardNoFocusLost but returns
				// false, so the default focus move still happens.
				return true;
			}else if (EditorInfo.IME_ACTION_NEXT == i) {
				((BankCardPayFragment) mProxy).onCardNoFocusLost();
			}

			return false;
		}
	}

	private class CardNoTextWatcher extends SimpleTextWatcher {

		private BankCardNoEdit edit;

		public CardNoTextWatcher(BankCardNoEdit edit) {
			this.edit = edit;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The watcher detaches itself so the setText below does not call it again, and it
			// reattaches once the rewrite is done.
			edit.removeTextChangedListener(this);

			((BankCardPayFragment) mProxy).recordInput(editable.toString(), false);

			BankNoParser.FormattedText formattedText = new BankNoParser.FormattedText(
					editable.toString(), edit.getSelectionStart());
			BankNoParser.format(formattedText);
			edit.setText(formattedText.text);
			// The formatter's selection puts the cursor at its computed place in the reformatted
			// text rather than where setText leaves it.
			edit.setSelection(formattedText.selection);

			edit.addTextChangedListener(this);
			((BankCardPayFragment) mProxy).onCardNoChanged();
		}
	}

}
