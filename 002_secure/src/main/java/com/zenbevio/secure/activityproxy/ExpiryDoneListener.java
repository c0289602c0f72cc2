package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.dialog.OnDoneListener;
import com.zenbevio.secure.dialog.SmsBindController;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After a card pay of PayActivityProxy asked for more card details: once they are sent, a pre-card
 * SMS dialog replaces any still open and the page's next requests carry the add-pay flag "1" (001
 * BankCardPayFragment's completion listener); a cancel puts "0" back.
 */
class ExpiryDoneListener implements OnDoneListener {

	private final BankCard bankCard;
	final BankCardPayCallback callback;

	ExpiryDoneListener(BankCardPayCallback callback, BankCard bankCard) {
		this.callback = callback;
		this.bankCard = bankCard;
	}

	@Override
	public void onCancel() {
		this.callback.host.addPayFlag = "0";
	}

	@Override
	public void onDone() {
		PayActivityProxy host = this.callback.host;
		SendSmsTimeCount.getTimeCount(3).start();
		if (host.smsBindController != null && host.smsBindController.isShowing()) {
			host.smsBindController.dismiss();
		}
		host.smsBindController = new SmsBindController(host.host, this.callback.payContext,
				this.bankCard, this.callback.payContext.getConfig().mod_passwd, "");
		host.smsBindController.setSmsCode("1");
		host.smsBindController.show();
		host.addPayFlag = "1";
	}
}
