package com.zenbevio.secure.dialog;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;

/** PaymentDialogController's card chooser answer: a card is shown, "other card" opens the new-card page (as 001 PaySelectSmsDialog). */
class PaymentListenerImpl implements PaymentListener {
    final PaymentDialogController controller;

    PaymentListenerImpl(PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onSelect(BankCard card) {
        controller.showSelectedCard(card);
    }

    @Override
    public void onSelectOther() {
        Intent intent = new Intent(controller.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        controller.activity.startActivity(intent);
    }
}
