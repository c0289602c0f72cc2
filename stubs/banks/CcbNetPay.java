/*
 * Stand-in for the CCB pay SDK (not available here): there is no CCB app or page on this machine,
 * so the bank answers at once that the payment failed.
 */
package com.ccb.ccbnetpay;

import android.app.Activity;

import com.ccb.ccbnetpay.util.SyncMessageReminder;

public class CcbNetPay {
    private final SyncMessageReminder.OnSyncMessageReceivedListener listener;

    public CcbNetPay(Activity activity, SyncMessageReminder.OnSyncMessageReceivedListener listener, String params) {
        this.listener = listener;
    }

    public void doStartAppOrH5(String url) {
        listener.receivedMessage(0, "");
    }
}
