/*
 * Reacts to bank lookup results for PayActivityProxy's card-entry form by updating the proxy's
 * selected bank code, bank views and loadingBank flag. Results that arrive after the task is
 * cancelled are ignored.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.task.BankItemCallbackBase;
import com.zenbevio.secure.ui.Strings;

import org.json.JSONObject;

class BankItemCallback extends BankItemCallbackBase {

	final PayActivityProxy host;

	BankItemCallback(PayActivityProxy host,
			Context context, PayContext payContext,
			int messageId) {
		super(context, payContext, messageId);
		this.host = host;
	}

	@Override
	public void onBankItemSelected(BankItem bankItem,
			String bankCode, String bankName) {
		if (isCancelled()) {
			return;
		}
		// selectedBankCode is written before the comparison; the bank item is selected, the
		// progress view hidden and the name stored only when getSelectedBankCode() equals this
		// code, but loadingBank is cleared in every case.
		this.host.selectedBankCode = bankCode;
		if (bankCode.equals(host.getSelectedBankCode())) {
			PayActivityProxy.selectBankItem(this.host, bankItem, 1);
			this.host.bankProgress.setVisibility(View.GONE);
			this.host.selectedBankName = bankName;
		}
		this.host.loadingBank = false;
	}

	@Override
	public void onCardNotRecognized() {
		if (this.isCancelled()) {
			return;
		}
		// For signType "2" only a long toast is shown, and neither selection state nor loadingBank
		// changes.
		if (this.host.orderInfo.signType.equals("2")) {
			Toast.makeText(this.host.host,
					Strings.unrecognizedCardTip,
					Toast.LENGTH_LONG).show();
			return;
		}
		// Uses the base class's bankCode; on a match the progress view replaces the bank combo
		// while loadingBank is set.
		this.host.selectedBankCode = this.bankCode;
		if (this.bankCode.equals(host.getSelectedBankCode())) {
			this.host.bankProgress.setVisibility(View.VISIBLE);
			this.host.bankCombo.setVisibility(View.GONE);
		}
		this.host.loadingBank = true;
	}

	@Override
	protected void onResponseError(JSONObject response) {
		super.onResponseError(response);
		// After the base error handling, the previously chosen bank item is dropped.
		this.host.selectedBankItem = null;
	}
}
