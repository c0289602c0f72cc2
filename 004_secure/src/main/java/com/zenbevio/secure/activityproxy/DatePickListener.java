/*
 * Writes a picked expiry year and month into the card-pay fragment's expiry field and clamps any
 * month before the fragment calendar's current month up to that month.
 */
package com.zenbevio.secure.activityproxy;

import java.util.Calendar;
import java.util.Locale;

import com.zenbevio.secure.dialog.DateCallback;
import com.zenbevio.secure.ui.Strings;

class DatePickListener implements DateCallback {
    final BankCardPayFragment activity;

    DatePickListener(BankCardPayFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int year, int month) {
        // Months below 10 get a leading zero, so the month is always two digits.
        String mMonth = "0";
        if (month < 10)
            mMonth = mMonth + month;
        else
            mMonth = "" + month;
        String mYear = year + "";
        String maxMonth = "";
        // Calendar.MONTH counts from 0, hence the +1 before padding.
        if (activity.calendar.get(Calendar.MONTH) + 1 < 10)
            maxMonth = "0" + (activity.calendar.get(Calendar.MONTH) + 1);
        else
            maxMonth = "" + (activity.calendar.get(Calendar.MONTH) + 1);
        String maxYear = activity.calendar.get(Calendar.YEAR) + "" + maxMonth;
        // Year digits followed by the two-digit month make an integer that orders by year, then
        // month; e.g. month 3 of year Y becomes Y's digits then "03".
        int result = Integer.parseInt(mYear + mMonth);
        int result2 = Integer.parseInt(maxYear);
        // A date before the current month is shown as the current month.
        if (result < result2)
            activity.expiryText.setText(String.format(Locale.getDefault(), Strings.EXPIRY_DATE_FORMAT, maxMonth, activity.calendar.get(Calendar.YEAR)));
        else
            activity.expiryText.setText(String.format(Locale.getDefault(), Strings.EXPIRY_DATE_FORMAT, mMonth, mYear));

    }
}
