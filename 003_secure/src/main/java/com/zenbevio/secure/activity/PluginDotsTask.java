/*
 * Timer task that, on each run, posts a what-1 message to the given handler, so the dot update
 * runs on that handler's thread instead of the timer's.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class PluginDotsTask extends TimerTask {
	final Plugin activity ; 
	private final Handler handler;
	
	
	
	PluginDotsTask(final Plugin activity, final Handler handler)
	{
		this.activity = activity ;
		this.handler = handler;
	}

	
	public void run() {
		final Message msg = new Message();
		msg.what = 1;
		this.handler.sendMessage(msg);
	}

}
