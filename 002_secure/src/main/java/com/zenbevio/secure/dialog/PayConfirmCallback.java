package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After a CardPayDialog pay asked for more card details: once they are sent the SMS code dialog
 * opens and the next pay carries the flag "1" (001 PaySelectDialog's completion listener); a
 * cancel puts "0" back.
 */
class PayConfirmCallback implements OnDoneListener {
    final SmsSendCallback callback;

    PayConfirmCallback(SmsSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        CardPayDialog outer = callback.outer;
        SendSmsTimeCount.getTimeCount(3).start();
        outer.smsTask = new SmsCodeController(callback.context(), callback.payContext, outer.selectedCard,
                callback.payContext.getPayConfig().mod_passwd, outer.verifyCode);
        outer.smsTask.show();
        outer.payFlag = "1";
    }

    @Override
    public void onCancel() {
        callback.outer.payFlag = "0";
    }
}
