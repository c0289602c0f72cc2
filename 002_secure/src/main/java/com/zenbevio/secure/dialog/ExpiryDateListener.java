package com.zenbevio.secure.dialog;

import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * The picked expiry month of CardExpiryDialog, as 001 CompletePayInfoDialog.selectDate takes it: a
 * month before the dialog's own month shows that month instead.
 */
class ExpiryDateListener implements DateSelectDialog.SelectListener {
    final CardExpiryDialog owner;

    ExpiryDateListener(CardExpiryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int y, int m) {
        Calendar cal = owner.calendar;
        String monthStr = m < 10 ? "0" + m : "" + m;
        String currentM = cal.get(Calendar.MONTH) + 1 < 10 ? "0" + (cal.get(Calendar.MONTH) + 1) : "" + (cal.get(Calendar.MONTH) + 1);
        String current = cal.get(Calendar.YEAR) + currentM;
        if (Integer.parseInt(y + monthStr) < Integer.parseInt(current)) {
            owner.expiryView.setText(String.format(Locale.getDefault(), Strings.EXPIRY_FORMAT, currentM, "" + cal.get(Calendar.YEAR)));
        } else {
            owner.expiryView.setText(String.format(Locale.getDefault(), Strings.EXPIRY_FORMAT, monthStr, "" + y));
        }
    }
}
