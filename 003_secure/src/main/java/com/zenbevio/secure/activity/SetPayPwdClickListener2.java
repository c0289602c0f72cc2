/*
 * Click handler shared by two SetPayPwd buttons. refreshButton closes the screen. setPwdButton
 * checks the name, the ID card number and the pay password in that order before calling
 * requestSetPayPwd with the bank card.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.PasswordValidator;

class SetPayPwdClickListener2 implements OnClickListener {
        final  SetPayPwd activity ;
        SetPayPwdClickListener2 (final SetPayPwd activity)
        {
        	this.activity = activity ; 
        	
        }
		@Override
		public void onClick(View view) {
			// Buttons are matched by reference, so a click from any other view does nothing.
			if(view==activity.refreshButton){
				activity.finish();
			}
			else if(view==activity.setPwdButton){
				//name
				String name = activity.nameEdit.getText().toString();
				boolean isValidName = PasswordValidator.isValidName(name);
				// Each failed check shows a toast and returns, so only the first bad field is
				// reported and no request is sent.
				if (!isValidName) {
					Toast.makeText(activity, "请输入有效中文姓名!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				
				// id card no
				String idCard = activity.idCardEdit.getText().toString();
				boolean isValidIdCard = IdCardValidator.getInstance()
						.isValidIdCard(idCard);
				if (!isValidIdCard) {
					Toast.makeText(activity, "请输入有效身份证号!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				
				//pay password
				String payPwd = activity.payPwdEdit.getText().toString();
				final boolean isValidPayPwd = PasswordValidator
						.isValidPassword(activity.payPwdEdit.getText().toString());
				if (!isValidPayPwd) {
					Toast.makeText(activity, "请输入有效支付密码!",
							Toast.LENGTH_LONG).show();
					return;
				}
		   activity.requestSetPayPwd(activity.bankCard, name, idCard, payPwd);
	 }
	}

}
