package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Picks a card's expiry date: a date picker set to year/month (0-based)/day and a 确定 button that
 * hands the picked date to the listener, which dismisses the dialog.
 */
public class LLCustomerDatePickerDialog extends Dialog {
	public LLCustomerDatePickerDialog(Context context, final LLDatePickerDialog.OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		super(context);
		final LLDatePicker picker = new LLDatePicker(context);
		picker.init(year, monthOfYear, dayOfMonth, null);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(picker);
		layout.addView(ok);
		setContentView(layout);
	}
}
