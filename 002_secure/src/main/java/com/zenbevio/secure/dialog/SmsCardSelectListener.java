package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;

/**
 * SmsInputDialog's chooser answer: a bound card is shown in the dialog; "another card" opens the
 * card form (CardSelectListener), as 001 PaySelectSmsDialog does.
 */
class SmsCardSelectListener extends CardSelectListener {
    final SmsInputDialog owner;

    SmsCardSelectListener(SmsInputDialog owner) {
        this.owner = owner;
    }

    @Override
    Context context() {
        return owner.context;
    }

    @Override
    public void onSelect(BankCard card) {
        owner.showCard(card);
    }
}
