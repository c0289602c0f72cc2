/*
 * Click handler whose action depends on the bottom description's current text. If that text equals
 * the reset-pattern string, pattern setup restarts: setupStep goes back to 0, the top prompt asks
 * for a new pattern, and both the indicator and the lock view are cleared in Correct mode.
 * Otherwise it opens PayAuthIdCard for result code 3 with the last bank card.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.R;
import com.zenbevio.secure.widget.LockPatternView.DisplayMode;

class PatternLockResetListener implements OnClickListener {

	final PatternLock activity ;
	
	PatternLockResetListener(final PatternLock activity )
	{
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		final String currentCtrl = activity.getResources().getString(R.string.ll_stand_pattern_resetPattern);
		final String orgCtrl = activity.bottomDescription.getText().toString();
		// The shown label is compared with the resource string to pick the branch, so changing
		// either text changes which branch runs.
		if(currentCtrl.equals(orgCtrl)){
			activity.topDescription.setText(R.string.ll_stand_pattern_setPattern);
			activity.setupStep = 0;
			activity.lockIndicator.setDisplayMode(DisplayMode.Correct);
			activity.lockView.setDisplayMode(DisplayMode.Correct);
			activity.lockIndicator.clearPattern();
			activity.lockView.clearPattern();
		}
		else {
			final Intent intent = new Intent(activity,PayAuthIdCard.class);
			intent.putExtra("auth_idcard_title", "找回手势密码");
			intent.putExtra("PAY_CARD_REQ", activity.getLastBankCard());
			activity.startActivityForResult(intent, 3);
			activity.overridePendingTransition(R.anim.ll_stand_slide_in_up,
					R.anim.ll_stand_slide_out_down);
		}
	}

}
