package com.zenbevio.secure.dialog;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;

/**
 * CardPayDialog's chooser answer: a bound card is shown in the dialog; "another card" opens the
 * card form (PayMain), as 001 PaySelectDialog does.
 */
class PayCardSelectListener implements CardSelectListener {
    final CardPayDialog owner;

    PayCardSelectListener(CardPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(BankCard card) {
        owner.showCard(card);
    }

    @Override
    public void onSelectOther() {
        Intent intent = new Intent(owner.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        owner.activity.startActivity(intent);
    }
}
