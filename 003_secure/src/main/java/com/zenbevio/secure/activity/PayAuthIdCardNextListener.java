/*
 * Click handler that hides the keyboard, checks the ID card input, and only then asks
 * PayAuthIdCard to verify it. On bad input it shows a toast and makes no request.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.PayUtils;

class PayAuthIdCardNextListener implements OnClickListener {
    
	final PayAuthIdCard activity ;
	
	PayAuthIdCardNextListener(final PayAuthIdCard activity )
	{
		this.activity  =  activity ; 
	}
	
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		
		//校验身份证后四位
		
		if(PayUtils.isNullOrEmpty(activity.idCardInput.getText().toString())
				||(!activity.idCardInput.getText().toString().matches("^\\d{3}[0-9xX]$"))){
			
			Toast.makeText(activity, R.string.ll_stand_idcard_no_vaild, Toast.LENGTH_LONG).show();
			return;
		}
		
		
		activity.requestVerifyIdCard(activity.idCardInput.getText().toString());
		
	}

}
