package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

/**
 * BindSmsDialog's verify request: SmsVerifyTask's (7003 with the code; a paid order is the
 * session's result, a failed one opens the failure page).
 */
class BindVerifyTask extends SmsVerifyTask {

    BindVerifyTask(BindSmsDialog dialog, Context context, PayInfo payInfo, BankCard card, String message) {
        super(dialog, context, payInfo, card, message);
    }
}
