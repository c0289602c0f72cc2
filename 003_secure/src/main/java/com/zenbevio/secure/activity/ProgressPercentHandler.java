/*
 * Shows a step-based progress percentage on Plugin's progressText, advancing one step for each
 * what-1 message.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;

class ProgressPercentHandler extends Handler {
	
	private int percentCount = 0;
    final Plugin activity ; 
	ProgressPercentHandler(Plugin activity)
	{
		this.activity = activity ; 
	}
	public void handleMessage(final Message msg) {
		switch(msg.what){
			case 1:
				final int progress = this.progressValue(percentCount++);
				
				this.activity.progressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
				break;
		}
		super.handleMessage(msg);
	}
	
	
	private int progressValue(final int count){
		
		int result = 0;
		// Steps 0 to 15 give six times the step, from 0 up to 90. From step 16 on the value stays
		// at 99, so the display never reaches 100.
		if(count>15){
			result = 99;
		}
		else{
			//0  6 12 18 24  30  36  42  48  54  60  66  72  78  84  90
			
			result = 6 * count;
			if(result > 99) result = 99;
		}		
		
		return result;
	}
}
