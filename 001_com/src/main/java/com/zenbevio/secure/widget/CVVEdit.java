/*
 * CVV field that passes each edit to the page's onTextChanging and then marks page step 1.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * CVV输入框
 * 
 */
public class CVVEdit extends InputEditText {

	public CVVEdit(Context context) {
		super(context);
		init();
	}

	private void init() {
		addTextChangedListener(new CvvTextWatcher());
	}

	private class CvvTextWatcher extends SimpleTextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			// With no page set, edits are left unreported.
			if (null != mProxy) {
				mProxy.onTextChanging(editable);
				mProxy.onPageStep(1);
			}
		}

	}

}
