/*
 * Collects the Plugin screen's asynchronous signals and acts once two conditions are met. Messages
 * 5 and 6 store a success or failure JSON result, and 2 or 3 mark the server ready. Message 1
 * hands a result string to statusChecker, and 4 updates the hint and calls getToken(). A stored
 * result is delivered only once the server is ready, whichever of the two arrives first.
 */
package com.zenbevio.secure.activity;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.R;

import org.json.JSONObject;

class PluginResultHandler extends Handler {

	final Plugin activity;
	
	private boolean serverReady = false;
	private JSONObject payJson = null;
	private boolean hasResult = false;
	private boolean isSuccessResult = false;
	private boolean isFailResult = false;
	
	PluginResultHandler(Plugin activity){
		this.activity = activity;
	}
	
	public void handleMessage(final Message msg) {
		switch(msg.what){
			case 5:
				payJson = (JSONObject) msg.obj;
				this.hasResult = true;				
				this.isSuccessResult = true;
				break;
			case 6:
				payJson = (JSONObject) msg.obj;
				this.hasResult = true;
				this.isFailResult = true;				
				break;
			case 2:				
				this.serverReady = true;				
				break;
			case 3:				
				this.serverReady = true;				
				break;
			    
			case 1:
                     String payResultStr = (String)msg.obj;
                     activity.statusChecker.checkStatus(activity, payResultStr, activity.handler) ; 
                break ;                 
			case 4:
				this.activity.hintText.setText(activity.getString(R.string.ll_stand_checking_text3));
				this.activity.getToken() ;
				
				break;
		}		
		
		// 两个条件都满足后才处理结果
		if(serverReady && hasResult){			
			final JSONObject jsonObject = this.payJson;
			// Success wins if both 5 and 6 arrive; the result flags are cleared once the stored
			// result has been delivered.
			if(isSuccessResult){
				activity.handleInitResponse(jsonObject);
			}
			else if(isFailResult){
				activity.handleInitError(jsonObject);
			}
			// serverReady is not reset here, so after the first delivery any later 5 or 6 is
			// delivered as soon as it arrives.
			this.hasResult = false;
			this.isSuccessResult = false;
			this.isFailResult = false;
		}
	}
}
