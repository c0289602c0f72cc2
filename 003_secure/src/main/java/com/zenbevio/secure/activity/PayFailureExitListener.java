/*
 * Click handler for the exit choice on a PayFailure screen. It returns RESULT_OK with click_btn
 * set to pay_failure_exit plus the screen's retMsg, addressing the Intent to PayMain or to
 * PaySendSMS according to sourceAct.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PayFailureExitListener implements OnClickListener {

	final PayFailure activity;

	PayFailureExitListener(final PayFailure activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Only these two exact names are handled; any other sourceAct, null included, makes the
		// click do nothing and the screen stays open.
		if ("PayMain".equals(activity.sourceAct)) {
			Intent intent = new Intent(activity, PayMain.class);
			intent.putExtra("click_btn", "pay_failure_exit");
			intent.putExtra("ret_msg", activity.retMsg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if ("PaySendSMS"
				.equals(activity.sourceAct)) {
			Intent intent = new Intent(activity, PaySendSMS.class);
			intent.putExtra("click_btn", "pay_failure_exit");
			intent.putExtra("ret_msg", activity.retMsg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}

	}

}
