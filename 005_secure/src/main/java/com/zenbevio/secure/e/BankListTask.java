package com.zenbevio.secure.e;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.CardNoCheckTask;

import java.util.List;

import org.json.JSONObject;

/**
 * The card number (BIN) lookup (6015 cardnoCheck) under the name part 005 uses: 001
 * net.CardNoCheckTask. The banks found go to onBankListLoaded / onSuccess with the number
 * queried; a failure goes to onFailure, an unknown card to onCardInvalid.
 */
public class BankListTask extends CardNoCheckTask {
	protected PaySession session;

	public BankListTask(Context context, PaySession session, int message) {
		super(context, session, message);
		this.session = session;
	}

	public BankListTask(Context context, PaySession session, String message) {
		super(context, session, message);
		this.session = session;
	}

	public void onCardListLoaded(List<BankItem> items, boolean flagCertVali, String cardNo) {
		onBankListLoaded(items, cardNo);
	}

	public void onBankListLoaded(List list, String bin) {
		onSuccess(list, bin);
	}

	public void onSuccess(List list, String bin) {
	}

	public void onCheckFailed() {
		onCardInvalid();
	}

	public void onCardInvalid() {
	}

	public void onBankNotSupported() {
	}

	protected void handleResponse(JSONObject response) {
		onPostExecute(response);
	}

	protected void onPostExecute(JSONObject response) {
		super.handleResponse(response);
	}

	public void onFailure(JSONObject response, String retCode, String retMsg) {
		super.onError(response, retCode, retMsg);
	}

	public void onError(JSONObject response, String retCode, String retMsg) {
		onFailure(response, retCode, retMsg);
	}
}
