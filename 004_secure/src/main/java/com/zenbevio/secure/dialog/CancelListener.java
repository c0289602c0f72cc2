package com.zenbevio.secure.dialog;

import android.view.View;

/** DialogFactory's cancel button: hands the click to the caller's listener. */
class CancelListener implements View.OnClickListener {
	private final View.OnClickListener listener;

	CancelListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}
