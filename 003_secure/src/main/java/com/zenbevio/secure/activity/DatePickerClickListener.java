/*
 * Opens the credit card expiry date picker, seeded with the year and month parsed from the current
 * field text with the shared calendar, after hiding the keyboard.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.LLCustomerDatePickerDialog;

class DatePickerClickListener implements View.OnClickListener {
    final PayMain payMain;

    DatePickerClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        this.payMain.hideKeyboard();
        String dateText = this.payMain.creditEndDateEdit.getText().toString().trim();
        // Returns early while a picker is already showing so repeated taps do not stack dialogs.
        if ((this.payMain.datePicker != null) && (this.payMain.datePicker.isShowing()))
            return;

        int i = PayUtils.parseYear(dateText, this.payMain.calendar);
        int j = PayUtils.parseMonth(dateText, this.payMain.calendar);
        // calendar.get(5) is Calendar.DAY_OF_MONTH, supplying the day argument from the shared
        // calendar.
        this.payMain.datePicker = new LLCustomerDatePickerDialog(this.payMain, this.payMain.dateSetListener, i, j, this.payMain.calendar.get(5));
        this.payMain.datePicker.show();
    }
}
