package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After the code of SmsCodeController asked for more card details: once they are sent, a new
 * pre-card SMS dialog replaces any still open and the next resend carries "1" (001
 * PaySmsDialogPayTask's completion listener); a cancel puts "0" back.
 */
class PaySmsDoneListener implements OnDoneListener {
    final PaySmsRequest request;

    PaySmsDoneListener(PaySmsRequest request) {
        this.request = request;
    }

    @Override
    public void onDone() {
        SmsCodeController controller = request.controller;
        SendSmsTimeCount.getTimeCount(3).start();
        if (controller.nextController != null && controller.nextController.isShowing()) {
            controller.nextController.dismiss();
        }
        controller.nextController = new SmsBindController(controller.context, request.payContext,
                controller.card, request.payContext.getPayOrder().userId, controller.bindID);
        controller.nextController.show();
        controller.mobileToken = "1";
    }

    @Override
    public void onCancel() {
        request.controller.mobileToken = "0";
    }
}
