/*
 * Click handler that closes its PatternLock screen and then sets the slide-in-up / slide-out-down
 * transition, which Android applies to the exit just started by finish().
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.R;

class PatternLockCloseListener implements OnClickListener {

final PatternLock activity ;
	
	PatternLockCloseListener(final PatternLock activity )
	{
		this.activity = activity ;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.ll_stand_slide_in_up, R.anim.ll_stand_slide_out_down);
	}

}
