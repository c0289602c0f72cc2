/*
 * Stand-in for the ABC bank caller library (not available here): the ABC app is not installed on
 * this machine; started anyway, it returns to the caller's activity without a payment.
 */
package com.example.caller;

import android.content.Context;
import android.content.Intent;

public class BankABCCaller {

    public static boolean isBankABCAvaiable(Context context) {
        return false;
    }

    public static void startBankABC(Context context, String packageName, String activityName, String method, String token) {
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
