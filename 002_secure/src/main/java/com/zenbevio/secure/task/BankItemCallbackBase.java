package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.net.CardNoCheckTask;

import java.util.List;

import org.json.JSONObject;

/**
 * The card-number check (6015) under the names part 002's callbacks use: 001 net.CardNoCheckTask.
 * 001 answers the list of banks for the prefix; 002 takes one (the first), with the queried
 * prefix as bankCode; each hook is mapped in a short method.
 */
public abstract class BankItemCallbackBase extends CardNoCheckTask {
    protected String bankCode = "";
    protected final PayContext payContext;

    public BankItemCallbackBase(Context context, PayContext payContext, int message) {
        super(context, payContext, message);
        this.payContext = payContext;
    }

    public BankItemCallbackBase(Context context, PayContext payContext, String message) {
        super(context, payContext, message);
        this.payContext = payContext;
    }

    public abstract void onBankItemSelected(BankItem bankItem, String bankCode, String bankName);

    public abstract void onCardNotRecognized();

    @Override
    public void onCardListLoaded(List<BankItem> items, boolean flag_cert_vali, String cardNo) {
        bankCode = cardNo;
        BankItem item = items.isEmpty() ? null : items.get(0);
        onBankItemSelected(item, cardNo, item == null ? "" : item.bankname);
    }

    @Override
    public void onCheckFailed() {
        bankCode = cardNo;
        onCardNotRecognized();
    }

    @Override
    public void onError(JSONObject response, String retCode, String retMsg) {
        onPayError(response, retCode, retMsg);
    }

    public void onPayError(JSONObject response, String retCode, String retMsg) {
        super.onError(response, retCode, retMsg);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        onResponseError(response);
    }

    protected void onResponseError(JSONObject response) {
        super.handleResponse(response);
    }
}
