/*
 * Click handler whose only job is to call getToken() on its PayIntro screen.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PayIntroClickListener  implements OnClickListener {
       final PayIntro activity ;
       PayIntroClickListener (final PayIntro activity )
       {
    	   this.activity = activity ; 
       }
	@Override
	public void onClick(View v) {
		
	   activity.getToken();
	}

}
