/*
 * Handles the expiry picker result for CardPaySmsPage. It turns the chosen year and month into a
 * yyyyMM number and compares it with the page's calendar, whose zero-based month is shifted by
 * one. It writes EXPIRY_FORMAT text into expiryView, substituting the current month and year when
 * the choice is earlier.
 */
package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.dialog.DateCallback;
import com.zenbevio.secure.ui.Strings;

import java.util.Calendar;
import java.util.Locale;

class ExpiryDateListener implements DateCallback {

    final CardPaySmsPage page;

    ExpiryDateListener(CardPaySmsPage activity) {
        this.page = activity;
    }

    @Override
    public void onDateSet(int year, int month) {
        //时间一定要与系统时间做校验
        String mstr = month < 10 ? "0" + month :
                month + "";
        String ystr = year + "";
        String ym = ystr + mstr;

        //系统日期
        int nowYear = page.calendar.get(Calendar.YEAR);
        int nowMonth = page.calendar.get(Calendar.MONTH) + 1;
        String nowMstr = nowMonth < 10 ? "0" + nowMonth :
                nowMonth + "";

        String nowYM = nowYear + nowMstr;
        int expiryYM = Integer.parseInt(ym);
        int nyMN = Integer.parseInt(nowYM);
        // Picking 2024/1 while the calendar reads November 2026 gives 202401 < 202611, so "11" and
        // 2026 are shown instead. A later or equal date is kept as picked.
        if(expiryYM < nyMN){
            page.expiryView.setText(String.format(Locale.getDefault(), Strings.EXPIRY_FORMAT, nowMstr, nowYear));
        }else{
            page.expiryView.setText(String.format(Locale.getDefault(), Strings.EXPIRY_FORMAT, mstr, ystr));
        }
    }
}
