package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/** PaymentDialogController's help icon: opens the intro page (as 001 PaySmsDialog's). */
class CloseClickListener implements View.OnClickListener {
    final PaymentDialogController controller;

    CloseClickListener(PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(controller.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        controller.activity.startActivity(intent);
    }
}
