package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/** PaymentDialogController's dialog cancelled: the payment's result becomes 1006 (cancelled by the user). */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PaymentDialogController controller;

    DialogCancelListener(PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        controller.paymentInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }
}
