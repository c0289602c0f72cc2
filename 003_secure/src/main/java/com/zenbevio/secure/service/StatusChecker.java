package com.zenbevio.secure.service;

import android.content.Context;
import android.os.Handler;

/**
 * The readiness check of 003's loading screen (Plugin): Plugin holds the 6001 reply until its
 * handler hears what 2 (ready) or 3 (checked). This SDK runs in its own service, so it is ready at
 * once: setHandler sends 2, and checkStatus answers a status string with 3.
 */
public class StatusChecker {
	private final Context context;
	private Handler handler;

	public StatusChecker(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
		handler.obtainMessage(2).sendToTarget();
	}

	public void checkStatus(Context activity, String status, Handler target) {
		(target != null ? target : handler).obtainMessage(3, status).sendToTarget();
	}
}
