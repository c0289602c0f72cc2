/*
 * Animates a loading label on a Plugin screen: each message with what 1 sets dotText to one, two
 * or three dots, cycling as dotCount grows.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;

class LoadingDotsHandler extends Handler {
	private int dotCount = 0;
	final Plugin activity  ; 
	
	LoadingDotsHandler(Plugin activity)
	{
		this.activity = activity ;
	}
	
	public void handleMessage(final Message msg) {
		switch(msg.what){
		case 1:
			this.activity.dotText.setText(buildDots(dotCount++));
			break;
		}
		super.handleMessage(msg);
	}
	
	private String buildDots(final int count){
		
		// Counts 0, 1 and 2 give 1, 2 and 3 dots, and count 3 wraps back to one dot.
		final int c = count % 3;		
		StringBuffer sb = new StringBuffer();
		for(int i=0;i <= c;i++){
			sb.append(".");
		}
		return sb.toString();
	}
}
