package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;

/**
 * CardPayDialog's chooser answer: a bound card is shown in the dialog; "another card" opens the
 * card form (CardSelectListener), as 001 PaySelectDialog does.
 */
class PayCardSelectListener extends CardSelectListener {
    final CardPayDialog owner;

    PayCardSelectListener(CardPayDialog owner) {
        this.owner = owner;
    }

    @Override
    Context context() {
        return owner.activity;
    }

    @Override
    public void onSelect(BankCard card) {
        owner.showCard(card);
    }
}
