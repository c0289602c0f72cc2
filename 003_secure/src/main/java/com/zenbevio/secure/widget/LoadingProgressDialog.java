package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

/** The "working" dialog of 003's requests: the message and dots that cycle while it shows. */
public class LoadingProgressDialog extends Dialog {
	private final TextView messageView;
	private final TextView dotsView;
	private Timer timer;

	private LoadingProgressDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		messageView = new TextView(context);
		dotsView = new TextView(context);
		layout.addView(messageView);
		layout.addView(dotsView);
		setContentView(layout);
		setCancelable(false);
	}

	public static LoadingProgressDialog createDialog(Context context) {
		return new LoadingProgressDialog(context);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	@Override
	public void show() {
		super.show();
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(new DotsTimerTask(this, new DotsHandler(this, dotsView)), 0, 500);
		}
	}

	@Override
	public void dismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}
}
