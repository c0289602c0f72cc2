/*
 * Confirm-button handler for BaseActivity's exit dialog. It dismisses the dialog, reports a
 * USER_CANCEL PayResult through sendResult, and then finishes the activity.
 */
package com.zenbevio.secure.common;

import android.app.Dialog;
import android.view.View;

import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.util.PayResultCode;

class CancelPayClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final Dialog dialog;

	CancelPayClickListener(BaseActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		PayResult result = new PayResult(PayResultCode.USER_CANCEL);
		activity.sendResult(result);
		activity.finish();
	}
};
