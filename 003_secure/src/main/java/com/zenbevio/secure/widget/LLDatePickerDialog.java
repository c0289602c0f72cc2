package com.zenbevio.secure.widget;

/** Holds the listener type of LLCustomerDatePickerDialog. */
public class LLDatePickerDialog {
	public interface OnDateSetListener {
		void onDateSet(LLDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
