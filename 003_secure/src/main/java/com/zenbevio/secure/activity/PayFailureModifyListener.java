/*
 * Click handler for the modify-card-info choice on a PayFailure screen. It mirrors the exit
 * handler but sends click_btn set to pay_failure_modifycardinfo along with retMsg, targeting
 * PayMain or PaySendSMS according to sourceAct.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PayFailureModifyListener implements OnClickListener {

	final PayFailure activity ; 
	PayFailureModifyListener(final PayFailure activity)
	{
		this.activity = activity ; 
	}
	@Override
	public void onClick(View arg0) {
		// The literal is the receiver of equals, so a null sourceAct falls through both branches
		// and the click is ignored without an exception.
		if ("PayMain".equals(activity.sourceAct)) {
			Intent intent = new Intent(activity, PayMain.class);
			intent.putExtra("click_btn", "pay_failure_modifycardinfo");
			intent.putExtra("ret_msg", activity.retMsg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if ("PaySendSMS"
				.equals(activity.sourceAct)) {
			Intent intent = new Intent(activity, PaySendSMS.class);
			intent.putExtra("click_btn", "pay_failure_modifycardinfo");
			intent.putExtra("ret_msg", activity.retMsg);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}

		
	}

}
