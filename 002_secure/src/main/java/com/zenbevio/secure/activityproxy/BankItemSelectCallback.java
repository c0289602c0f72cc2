/*
 * Handles the bank lookup that PluginActivityProxy.queryBankCard starts for a card number. A
 * recognised bank opens the "PayMain" screen with the BankItem under "EXTRA_KEY_BANK_ITEM" and
 * finishes the current screen. An unrecognised card or an error is reported to the PayContext.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BankItemCallbackBase;

import org.json.JSONObject;

class BankItemSelectCallback extends BankItemCallbackBase {

	final PluginActivityProxy host;

	BankItemSelectCallback(PluginActivityProxy host,
			Context context, PayContext payContext,
			String message) {
		super(context, payContext, message);
		this.host = host;
	}

	@Override
	public void onBankItemSelected(BankItem bankItem,
			String bankCode, String bankName) {
		Intent intent = new Intent(host.host, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayMain");
		intent.putExtra("EXTRA_KEY_BANK_ITEM", bankItem);
		host.host.startActivity(intent);
		host.host.finish();
	}

	@Override
	public void onPayError(JSONObject response, String retCode,
			String retMsg) {
		// Code 601503 passes the server response through unchanged and stops; for signType "2"
		// code 1008 is reported and the base error handling still runs afterwards.
		if ((retCode != null) && (retCode.equals("601503"))) {
			payContext.handleResult(new PayResult(response.toString()));
			return;
		}
		if (this.host.queryResult.signType.equals("2")) {
			payContext
					.handleResult(new PayResult(
							"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
		}
		super.onPayError(response, retCode, retMsg);
	}

	@Override
	public void onCardNotRecognized() {
		// Reports code 1008 whatever the signType.
		payContext
				.handleResult(new PayResult(
						"{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
	}
}
