package com.zenbevio.secure.dialog;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * After the code of SmsBindController asked for more card details: once they are sent, a new
 * pre-card SMS dialog replaces any still open and the next resend carries "1" (001
 * PaySmsDialogPreCard's completion listener); a cancel puts "0" back.
 */
class BindSmsDoneListener implements OnDoneListener {
    final BindSmsRequest request;

    BindSmsDoneListener(BindSmsRequest request) {
        this.request = request;
    }

    @Override
    public void onDone() {
        SmsBindController controller = request.controller;
        SendSmsTimeCount.getTimeCount(3).start();
        if (controller.nextController != null && controller.nextController.isShowing()) {
            controller.nextController.dismiss();
        }
        controller.nextController = new SmsBindController(request.context(), request.payContext,
                controller.card, request.payContext.getPayOrder().userId, "");
        controller.nextController.show();
        controller.setSmsCode("1");
    }

    @Override
    public void onCancel() {
        request.controller.setSmsCode("0");
    }
}
