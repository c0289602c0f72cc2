package com.zenbevio.secure.dialog;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;

/**
 * SmsInputDialog's chooser answer: a bound card is shown in the dialog; "another card" opens the
 * card form (PayMain), as 001 PaySelectSmsDialog does.
 */
class SmsCardSelectListener implements CardSelectListener {
    final SmsInputDialog owner;

    SmsCardSelectListener(SmsInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(BankCard card) {
        owner.showCard(card);
    }

    @Override
    public void onSelectOther() {
        Intent intent = new Intent(owner.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        owner.context.startActivity(intent);
    }
}
