/*
 * Dismisses PayMain's payment password dialog and, when lockType is "4", stores
 * SystemClock.elapsedRealtime() under pay_pwd in PayMain's preferences, the same pattern
 * GesturePwdDismissListener uses for gesture_pwd.
 */
package com.zenbevio.secure.activity;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

class PayPwdDismissListener implements View.OnClickListener {
    final PayMain payMain;
    private final String lockType;

    PayPwdDismissListener(PayMain payMain, String lockType) {
        this.payMain = payMain;
        this.lockType = lockType;
    }

    public void onClick(View view) {
        this.payMain.payPwdDialog.dismiss();
        if ("4".equals(this.lockType)) {
            SharedPreferences prefs = PayMain.getPrefs(this.payMain);
            prefs.edit().putLong("pay_pwd", SystemClock.elapsedRealtime()).commit();
        }
    }
}
