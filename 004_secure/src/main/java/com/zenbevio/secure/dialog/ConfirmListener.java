package com.zenbevio.secure.dialog;

import android.view.View;

/** DialogFactory's confirm button: hands the click to the caller's listener. */
class ConfirmListener implements View.OnClickListener {
	private final View.OnClickListener listener;

	ConfirmListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}
