package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;

/** DateDialogs' confirm button: closes the dialog and hands on the year and month the two views' tags hold. */
class DateConfirmListener implements View.OnClickListener {
	private final DateCallback callback;
	private final TextView yearView;
	private final TextView monthView;
	private final CustomDialog dialog;

	DateConfirmListener(DateCallback callback, TextView yearView, TextView monthView, CustomDialog dialog) {
		this.callback = callback;
		this.yearView = yearView;
		this.monthView = monthView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ResourceHelper.dismissDialog(dialog);
		if (callback != null)
			callback.onDateSet((Integer) yearView.getTag(), (Integer) monthView.getTag());
	}
}
