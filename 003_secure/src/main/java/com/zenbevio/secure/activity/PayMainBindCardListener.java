/*
 * Click handler for binding a new card and paying on PayMain. Once the form validates, it rejects
 * a card already in the bound list. It then disables the no-bind pay button, records bindcardpay
 * as the pending action, and either reopens the SMS step or requests a new code.
 */
package com.zenbevio.secure.activity;

import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.util.PayUtils;

class PayMainBindCardListener implements OnClickListener {
      final PayMain activity  ; 
      PayMainBindCardListener(final PayMain activity )
      {
    	  this.activity = activity ; 
      }
	@Override
	public void onClick(View arg0) {
		if(activity.validateForm()){
			// 检查该卡是否已被绑定
			for(int i = 0; i < activity.getBankCards().size(); i++) {
				BankCard bankCard = activity.getBankCards().get(i);
				
				String bankCardNo = activity.bankCardNoEdit.getText().toString().replaceAll(" ", "");
				String bankCode = activity.bankSpinner.getSelectedItem().getCode();
				
				// A duplicate needs both the same last four digits and the same bank code. For
				// example, two cards ending 1234 at different banks are both allowed.
				if(PayUtils.getLastFour(bankCardNo).equals(PayUtils.getLastFour(bankCard.getCard_no())) && bankCard.getBank_code().equals(bankCode)) {
					Toast.makeText(activity, "该卡已被绑定", Toast.LENGTH_LONG).show();
					return;
				} 
				
			}
			activity.noBindPayButton.setEnabled(false);
			activity.pendingAction ="bindcardpay";
			
			
			// 是否在间隔内
			final long lastRequestTime = activity.getPrefs().getLong("send_sms_by_minitus", 0);
			// A send recorded within the last 60 seconds of elapsedRealtime is reused: the SMS
			// screen opens with a card built from the form instead of sending again. A stored 0
			// means no send was recorded.
			if(lastRequestTime!=0 && (SystemClock.elapsedRealtime()-lastRequestTime)<= 60*1000) {
				activity.openSendSmsDefault(activity.buildCardFromForm());
				return;
			}
			
			// 调用发送短信
			activity.sendVerifyCode(activity.bindPhoneEdit.getText().toString(), PayUtils.getLastFour(
					activity.bankCardNoEdit.getText().toString().replaceAll(" ", "")
					.trim()
					));
		}
		
	}

}
