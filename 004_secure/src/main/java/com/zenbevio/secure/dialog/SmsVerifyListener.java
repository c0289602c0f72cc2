package com.zenbevio.secure.dialog;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;

/** SmsVerifyDialog's card chooser answer: a card is shown, "other card" opens the new-card page (as 001 PaySelectSmsDialog). */
class SmsVerifyListener implements PaymentListener {
    final SmsVerifyDialog dialog;

    SmsVerifyListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(BankCard card) {
        dialog.showCard(card);
    }

    @Override
    public void onSelectOther() {
        Intent intent = new Intent(dialog.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        dialog.context.startActivity(intent);
    }
}
