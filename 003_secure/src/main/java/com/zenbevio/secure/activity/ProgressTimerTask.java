/*
 * Timer task that posts one what-1 message to its handler per run, moving each timer tick onto the
 * handler's thread, where the views can be changed.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	
	final Plugin activity  ;
	
	private final Handler handler;
	
	
	ProgressTimerTask(Plugin activity,Handler handler)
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
