package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.BankCardRemoveTask;

import org.json.JSONObject;

import java.util.List;

/**
 * BankListPage's unbind request (001 BankCardRemoveTask): on success the card (matched on its
 * agreement number) leaves the bound cards and the list is redrawn.
 */
class DeleteCardTask extends BankCardRemoveTask {
    final BankListPage page;
    final BankCard card;

    DeleteCardTask(BankListPage page, Context context, PayInfo sessionInfo, String hint, BankCard card) {
        super(context, sessionInfo, hint);
        this.page = page;
        this.card = card;
    }

    @Override
    public void onSuccess(JSONObject response) {
        List<BankCard> cards = page.bankInfo.bindcards;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).agreementno.equals(card.agreementno)) {
                cards.remove(i);
                page.refreshBankList();
                return;
            }
        }
    }
}
