/*
 * Writes the picked date into the credit end date field as the year followed by a two-digit month,
 * then closes the picker.
 */
package com.zenbevio.secure.activity;

import com.zenbevio.secure.widget.LLDatePicker;
import com.zenbevio.secure.widget.LLDatePickerDialog.OnDateSetListener;

class PayMainDateSetListener implements OnDateSetListener {
      final PayMain activity ; 
      PayMainDateSetListener(final PayMain activity )
      {
    	  this.activity = activity ;
      }
	@Override
	public void onDateSet(LLDatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The +1 turns the picker's month value into a calendar month, so monthOfYear 2 is written
		// as twoDigits(3) after the year.
		activity.creditEndDateEdit.setText(new StringBuilder()
                .append(year)
                .append(activity.twoDigits(monthOfYear + 1)).toString());
		activity.datePicker.dismiss();
		
	}
	


}
