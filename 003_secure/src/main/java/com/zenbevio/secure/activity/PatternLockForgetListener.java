/*
 * Click handler for recovering a pattern lock. It closes the PatternLock dialog, then opens
 * PayAuthIdCard for a result with request code 3. It passes a title extra and the screen's
 * bankCard under PAY_CARD_REQ, with the slide transition.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.R;

class PatternLockForgetListener implements OnClickListener {
	
    final PatternLock activity ;
	
	PatternLockForgetListener(final PatternLock activity )
	{
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		final Intent intent = new Intent(activity,PayAuthIdCard.class);
		intent.putExtra("auth_idcard_title", "找回手势密码");
		intent.putExtra("PAY_CARD_REQ", activity.bankCard);
		activity.startActivityForResult(intent, 3);
		activity.overridePendingTransition(R.anim.ll_stand_slide_in_up,
				R.anim.ll_stand_slide_out_down);
	}

}
