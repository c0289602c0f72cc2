/*
 * Timer job that, on each run, sends a message with what 0x01 to the given handler, so the UI
 * update happens on the handler's thread.
 */
package com.zenbevio.secure.widget;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class DotsTimerTask extends TimerTask {

    final                   LoadingProgressDialog dialog;
    private final           Handler               handler;

    DotsTimerTask(LoadingProgressDialog dialog, Handler handler) {
        super();
        this.dialog = dialog;
        this.handler = handler;
    }
    public void run() {
        // 需要做的事:发送消息
        Message message = new Message();
        message.what = 0x01;
        // handler 去更新 UI
        handler.sendMessage(message);
    }
}
