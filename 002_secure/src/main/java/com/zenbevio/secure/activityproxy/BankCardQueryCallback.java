/*
 * Receives the configuration loaded for PluginActivityProxy's non-quick-pay path, stores it on the
 * proxy's PayContext and cardInfo, and then calls queryBankCard to choose the next screen. Errors
 * are turned into a PayResult for the PayContext.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BankCardCallbackBase;

import org.json.JSONObject;

class BankCardQueryCallback extends BankCardCallbackBase {

	final PluginActivityProxy host;

	BankCardQueryCallback(PluginActivityProxy host,
			Context context, OrderInfo orderInfo, String message) {
		super(context, orderInfo, message);
		this.host = host;
	}

	@Override
	public void onConfigLoaded(BasicInfo payConfig) {
		super.onConfigLoaded(payConfig);
		this.host.order.setConfig(payConfig);
		// cardInfo is read back after setConfig and must be set before queryBankCard, which reads
		// it.
		this.host.cardInfo = this.host.order.getConfig();
		this.host.queryBankCard();
	}

	@Override
	public void onPayError(JSONObject response, String retCode,
			String retMsg) {

		// Server code 600103 is reported as ret_code 1001 with a signature-error message; every
		// other code becomes 9999.
		if (retCode.equals("600103")) {
			this.host.order
					.handleResult(new PayResult(
							"{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
		} else {
			this.host.order
					.handleResult(new PayResult(
							"{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
		}

	}
}
