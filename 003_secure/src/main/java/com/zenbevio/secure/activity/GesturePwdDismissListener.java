/*
 * Click handler that dismisses PayMain's dialog and, when lockType is "4", records the current
 * SystemClock.elapsedRealtime() under gesture_pwd in PayMain's shared preferences.
 */
package com.zenbevio.secure.activity;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

class GesturePwdDismissListener implements View.OnClickListener {
    final PayMain payMain;
    private final String lockType;

    GesturePwdDismissListener(PayMain payMain, String lockType) {
        this.payMain = payMain;
        this.lockType = lockType;
    }

    public void onClick(View view) {
        this.payMain.dialog.dismiss();
        if ("4".equals(this.lockType)) {
            SharedPreferences prefs = PayMain.getPrefs(this.payMain);
            // elapsedRealtime counts from boot, so the stored value only compares with readings
            // from the same boot; commit() writes synchronously.
            prefs.edit().putLong("gesture_pwd", SystemClock.elapsedRealtime()).commit();
        }
    }
}
