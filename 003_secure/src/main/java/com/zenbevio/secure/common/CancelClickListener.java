/*
 * Positive-button handler for BaseActivity.createAlertDialog; a click simply cancels the dialog.
 */
package com.zenbevio.secure.common;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	CancelClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
