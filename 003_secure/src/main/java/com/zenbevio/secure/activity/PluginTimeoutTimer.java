/*
 * Timeout for the Plugin screen. Ticks do nothing. If the full time passes without the timer being
 * cancelled, it reports a CONN_EXCPTION PayResult through sendResult and then finishes the screen.
 */
package com.zenbevio.secure.activity;

import android.os.CountDownTimer;

import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.util.PayResultCode;

class PluginTimeoutTimer extends CountDownTimer {


	final Plugin activity;
	
	public PluginTimeoutTimer(Plugin activity,final long millisInFuture, final long countDownInterval) {
		super(millisInFuture,countDownInterval);
		this.activity=activity;

	}

	
	public void onFinish() {

		final PayResult payResult = new PayResult(PayResultCode.CONN_EXCPTION);
		this.activity.sendResult(payResult);
		this.activity.finish();
	}

	
	public void onTick(long millisUntilFinished) {

		
	}
}
