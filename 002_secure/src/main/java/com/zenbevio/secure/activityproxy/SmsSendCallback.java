/*
 * Listens to the CardExpiryDialog opened by SmsPayCallback, reaching the proxy through host.host
 * and the activity through host.host.host. Cancelling resets smsStatus to "0". Completing restarts
 * the countdown, opens a fresh SmsBindController with SMS code "1", and sets smsStatus to "1",
 * which the next startSmsPay sends.
 */
package com.zenbevio.secure.activityproxy;

import com.zenbevio.secure.dialog.OnDoneListener;
import com.zenbevio.secure.dialog.SmsBindController;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class SmsSendCallback implements OnDoneListener {

	private final BankCard bankCard;
	final SmsPayCallback host;

	SmsSendCallback(SmsPayCallback host, BankCard bankCard) {
		this.host = host;
		this.bankCard = bankCard;
	}

	@Override
	public void onCancel() {
		this.host.host.smsStatus = "0";
	}

	@Override
	public void onDone() {
		SendSmsTimeCount.getTimeCount(3).start();
		this.host.host.smsSender = new SmsBindController(
				this.host.host.host, this.host.payContext,
				this.bankCard, this.host.payContext.getConfig().mod_passwd,
				"");
		this.host.host.smsSender.setSmsCode("1");
		this.host.host.smsSender.show();
		this.host.host.smsStatus = "1";
	}
}
