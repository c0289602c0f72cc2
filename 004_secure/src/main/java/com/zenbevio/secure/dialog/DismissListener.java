package com.zenbevio.secure.dialog;

import android.view.View;

import com.zenbevio.secure.util.ResourceHelper;

/** DateDialogs' cancel button: closes the dialog. */
class DismissListener implements View.OnClickListener {
	private final CustomDialog dialog;

	DismissListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ResourceHelper.dismissDialog(dialog);
	}
}
