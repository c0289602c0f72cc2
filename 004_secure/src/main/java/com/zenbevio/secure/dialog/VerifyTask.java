package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

/**
 * PaymentDialogController's payment after the gesture check: SendCardTask's request and answers
 * (the SMS dialog for the same card); the check's answer (otp) comes in the caller's arguments.
 */
class VerifyTask extends SendCardTask {
    VerifyTask(PaymentDialogController controller, Context context, PayInfo payInfo, BankCard card, String message, String otp) {
        super(controller, context, payInfo, card, message, card);
    }
}
