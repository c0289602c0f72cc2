/*
 * Click handler that finishes PaySuccess with RESULT_OK and a PayMain-targeted Intent with no
 * extras, so the caller gets only the OK code.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PaySuccessClickListener  implements OnClickListener {

	final PaySuccess activity ; 
	
	PaySuccessClickListener(PaySuccess activity)
	{
		this.activity = activity ;
	}
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, PayMain.class );
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}

}
