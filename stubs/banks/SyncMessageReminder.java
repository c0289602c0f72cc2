/* Stand-in for the CCB pay SDK (not available here): the result listener. */
package com.ccb.ccbnetpay.util;

public class SyncMessageReminder {

    public interface OnSyncMessageReceivedListener {
        void receivedMessage(int msgId, String response);
    }
}
