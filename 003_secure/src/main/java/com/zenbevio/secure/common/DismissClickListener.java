/*
 * Cancel-button handler for BaseActivity's exit dialog. It only dismisses the dialog, and the
 * payment flow keeps running.
 */
package com.zenbevio.secure.common;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final Dialog dialog;

	DismissClickListener(BaseActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
