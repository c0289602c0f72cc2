package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.net.CardNoCheckTask;

import java.util.List;

import org.json.JSONObject;

/**
 * The card number (BIN) lookup (6015 cardnoCheck) under the name part 005's task package uses:
 * 001 net.CardNoCheckTask. The banks found go to onBankListResult with the number queried, an
 * unknown card to onQueryFailed; onTaskDone sees every answer.
 */
public class BankListTask extends CardNoCheckTask {
	public BankListTask(Context context, PaySession session, int message) {
		super(context, session, message);
	}

	public void onCardListLoaded(List<BankItem> items, boolean flagCertVali, String cardNo) {
		onBankListResult(items, cardNo);
	}

	public void onCheckFailed() {
		onQueryFailed();
	}

	protected void handleResponse(JSONObject response) {
		onTaskDone(response);
	}

	public void onBankListResult(List items, String bin) {
	}

	public void onQueryFailed() {
	}

	protected void onTaskDone(JSONObject response) {
		super.handleResponse(response);
	}

	public boolean isStopped() {
		return isCancelled();
	}
}
