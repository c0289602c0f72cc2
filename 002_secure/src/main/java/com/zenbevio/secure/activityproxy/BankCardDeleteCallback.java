/*
 * Handles a successful card-unbind reply for the bound-card list. It looks up the deleted card in
 * the proxy's shared payConfig by agreement number, removes that entry from bindcards and then
 * asks the proxy to redraw the list.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.task.CardUnbindTask;

import java.util.List;

import org.json.JSONObject;

class BankCardDeleteCallback extends CardUnbindTask
{
    private final BankCard card;
    final BindCardListProxy proxy;

    BankCardDeleteCallback(BindCardListProxy proxy, Context context, PayContext payContext, String message, BankCard card)
    {
        super(context, payContext, message);
        this.proxy = proxy;
        this.card = card;
    }

    @Override
    public void onSuccess(JSONObject reply)
    {
        // Cards are matched by agreementno, so only the first entry with that number is removed.
        // With no config, no card list or no match, the screen is left unchanged.
        if ((this.proxy.payConfig == null) || (this.proxy.payConfig.bindcards == null))
            return;
        List boundCards = this.proxy.payConfig.bindcards;
        for (int i = 0; ; i++)
        {
            if (i >= boundCards.size())
                return;
            if (((BankCard)boundCards.get(i)).agreementno.equals(this.card.agreementno))
            {
                this.proxy.payConfig.bindcards.remove(i);
                this.proxy.refreshCardList();
                return;
            }
        }
    }
}
