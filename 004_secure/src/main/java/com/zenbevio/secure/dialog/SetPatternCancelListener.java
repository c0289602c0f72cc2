package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/** SetPatternFlow's dialog cancelled: the payment's result becomes 1006 (cancelled by the user); the page stays. */
class SetPatternCancelListener implements DialogInterface.OnCancelListener {
    final SetPatternFlow flow;

    SetPatternCancelListener(SetPatternFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        flow.request.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }
}
