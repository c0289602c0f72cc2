/*
 * Click handler for the use-another-card choice on a PayFailure screen. It returns RESULT_OK with
 * click_btn set to pay_failure_othercard and retMsg, to PayMain or PaySendSMS according to
 * sourceAct, then finishes.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PayFailureOtherCardListener implements OnClickListener {
    
	final PayFailure activity ;
	PayFailureOtherCardListener(final PayFailure activity)
	{
		this.activity = activity ; 
	}
	@Override
	public void onClick(View arg0) {
		// Any sourceAct other than the two names matched here leaves the screen open with no
		// result set.
		if ("PayMain".equals(activity.sourceAct)) {
			Intent intent = new Intent(activity, PayMain.class);
			intent.putExtra("click_btn", "pay_failure_othercard");
			intent.putExtra("ret_msg", activity.retMsg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if ("PaySendSMS"
				.equals(activity.sourceAct)) {
			Intent intent = new Intent(activity, PaySendSMS.class);
			intent.putExtra("click_btn", "pay_failure_othercard");
			intent.putExtra("ret_msg", activity.retMsg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		
	}

}
