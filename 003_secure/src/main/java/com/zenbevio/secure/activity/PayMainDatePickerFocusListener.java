/*
 * Focus listener that replaces typing in the credit end date field with a date picker.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.LLCustomerDatePickerDialog;

import java.util.Calendar;

class PayMainDatePickerFocusListener implements OnFocusChangeListener {
     final PayMain activity ; 
     PayMainDatePickerFocusListener(final PayMain activity) 
     {
    	 this.activity = activity ;
     }
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) { 
			this.activity.hideKeyboard();
			// Input type 0 stops the soft keyboard from editing the field directly.
			this.activity.creditEndDateEdit.setInputType(0);
			String inputEndDate = this.activity.creditEndDateEdit.getText().toString().trim();
			// Any picker still showing is dismissed before a new one is built, so only one is open
			// at a time.
			if(this.activity.datePicker != null &&  this.activity.datePicker.isShowing()) {
				this.activity.datePicker.dismiss();
			}
			
			
			// Year and month are parsed from the current text by PayUtils with the activity
			// calendar passed in; the day always comes from that calendar.
			int year = PayUtils.parseYear(inputEndDate,activity.calendar);
			int month = PayUtils.parseMonth(inputEndDate,activity.calendar);
			this.activity.datePicker = new LLCustomerDatePickerDialog(this.activity, this.activity.dateSetListener,
					year, month, this.activity.calendar.get(Calendar.DATE));
			
			this.activity.datePicker.show();
		}
		
	}

}
