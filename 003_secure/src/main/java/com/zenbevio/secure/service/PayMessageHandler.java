/*
 * Runs on the main looper and converts a posted payment outcome to JSON. It stores the JSON in
 * PayService.results under the caller's process id, where PayServiceBinder.pay polls for it.
 */
package com.zenbevio.secure.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbevio.secure.util.JsonUtils;

class PayMessageHandler extends Handler {
    PayMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0x1020510:
                int callingPid = message.getData().getInt("CallingPid");
                String json;
                json = JsonUtils.toJsonObject(message.obj).toString();
                // The key is the pid as decimal text, so pid 1234 is stored under "1234", the same
                // key form that pay reads.
                PayService.results.put(String.valueOf(callingPid), json);
                break;
        }
        super.handleMessage(message);
    }
}
