package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

/**
 * BankCardPayFragment's first send (004's SendSmsTask; 007's class holds that name) on 001
 * BankCardPayTask (bankcardSignedPay): 888888 means the SMS went out; a failure ends the countdown
 * and is the pay result. execute(token, pay_passwd, verify_code): the token goes from the session
 * as BankCardPayTask sends it, the other two into its slots, with mod_passwd as type_passwd and
 * flag_addinfo "0" as 001 BankCardPayFragment sends them.
 */
class FormSendSmsTask extends ConfirmSmsTask {

    FormSendSmsTask(BankCardPayFragment page, Context context, PayInfo payInfo, BankCard card, int message) {
        super(page, context, payInfo, card, message);
    }

    @Override
    public void onPayResult(PayResult payResult, String ret_code, String ret_msg) {
        if (!page.timeCount.isFinish()) {
            page.timeCount.finish();
        }
        payInfo.setPayResult(payResult);
    }
}
