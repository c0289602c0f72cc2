package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * PaymentDialogController's payment with the chosen card: SmsVerifyTask's 7003 and answers (as 001
 * PaySelectDialog's); an SMS asked for (888888) opens the SMS dialog for smsCard with its countdown
 * running.
 */
class SendCardTask extends SmsVerifyTask {
    final PaymentDialogController controller;
    final BankCard smsCard;

    SendCardTask(PaymentDialogController controller, Context context, PayInfo payInfo, BankCard card, String message, BankCard smsCard) {
        super(controller, context, payInfo, card, message);
        this.controller = controller;
        this.smsCard = smsCard;
    }

    @Override
    public void onSmsRequired() {
        SendSmsTimeCount.getTimeCount(3).start();
        if (controller.cardFlow != null) {
            controller.cardFlow.dismiss();
        }
        controller.cardFlow = new BindSmsDialog(context, payInfo, smsCard, "", "");
        controller.cardFlow.show3();
    }
}
