package com.zenbevio.secure.dialog;

import android.view.View;

/** PaymentDialogController's card row: opens the bound-card chooser, whose answer goes to the controller's listener. */
class ConfirmClickListener implements View.OnClickListener {
    final PaymentDialogController controller;

    ConfirmClickListener(PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.verifyPopup = new ChannelListDialog(controller.activity, controller.paymentInfo, controller.listener);
        controller.verifyPopup.show();
    }
}
