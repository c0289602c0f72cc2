package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After an SmsInputDialog pay asked for more card details: once they are sent a pre-card SMS
 * dialog replaces any still open and the next request carries "1"; a cancel puts "0" back (001
 * PaySelectSmsDialog's pay completion listener).
 */
class PayConfirmResultListener implements OnDoneListener {
    final SmsVerifyCallback callback;

    PayConfirmResultListener(SmsVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        SmsInputDialog outer = callback.outer;
        SendSmsTimeCount.getTimeCount(3).start();
        if (outer.smsTask != null && outer.smsTask.isShowing()) {
            outer.smsTask.dismiss();
        }
        outer.smsTask = new SmsBindController(callback.context(), callback.payContext, outer.selectedCard,
                callback.payContext.getPayConfig().mod_passwd, "");
        outer.smsTask.show();
        outer.payFlag = "1";
    }

    @Override
    public void onCancel() {
        callback.outer.payFlag = "0";
    }
}
