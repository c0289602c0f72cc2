package com.zenbevio.secure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/** The date picker of LLCustomerDatePickerDialog. */
public class LLDatePicker extends DatePicker {
	public LLDatePicker(Context context) {
		super(context);
	}

	public LLDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
