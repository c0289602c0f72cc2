package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/** SmsVerifyDialog cancelled: the payment's result becomes 1006 (cancelled by the user), as 001 PaySelectSmsDialog. */
class SmsCancelListener implements DialogInterface.OnCancelListener {
    final SmsVerifyDialog dialog;

    SmsCancelListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        (dialog != null ? dialog.payInfo : inputDialog.payContext).setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }

    // Part 002's SmsInputDialog (the same dialog role) names the same class.
    private SmsInputDialog inputDialog;

    SmsCancelListener(SmsInputDialog inputDialog) {
        this((SmsVerifyDialog) null);
        this.inputDialog = inputDialog;
    }
}
