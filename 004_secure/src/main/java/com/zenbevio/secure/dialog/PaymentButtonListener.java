package com.zenbevio.secure.dialog;

import android.view.View;

/** PaymentDialogController's pay button: the order's sign check, then the payment. */
class PaymentButtonListener implements View.OnClickListener {
    final PaymentDialogController controller;

    PaymentButtonListener(PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.verify();
    }
}
