/*
 * Requests an SMS for the card payment on behalf of PaySmsDialogPreCard. The result, failure,
 * resend and message callbacks are empty, so only a demand for extra details gets a response.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;

import com.zenbevio.secure.e.CardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;

import org.json.JSONObject;

//发送短信的任务
class SendSmsPayTask extends CardPayTask {
    final PaySmsDialogPreCard owner;

    SendSmsPayTask(PaySmsDialogPreCard owner, Context context, PaySession payInfo, BankCard bankcard, int progressText) {
        super(context, payInfo, bankcard, progressText);
        this.owner = owner;
    }

    @Override
    public void onPayResult(PayResult result) {

    }

    @Override
    public void onResendSms() {
    }

    @Override
    public void onPayFailure(PayResult result, String type, String title) {
    }

    @Override
    public void onMessage(String info) {
    }

    @Override
    public void onAddInfoRequired(JSONObject json) {
        // optString yields an empty string when add_pay_para is missing, and that value is passed
        // to the details dialog.
        String pay_param = json.optString("add_pay_para");
        owner.mCompletePayInfoDialog = new CompletePayInfoDialog(context,
                payInfo, owner.mBankCard,
                payInfo.getPayParams().payType, "",
                pay_param);
        owner.mCompletePayInfoDialog.show();
        // Completing sets the owner's flag to "1" and cancelling resets it to "0", so the owner's
        // next sendSms carries it.
        owner.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
            public void onComplete() {
                owner.flag_addinfo = "1";
            }

            public void onCancel() {
                owner.flag_addinfo = "0";
            }
        });
    }
}
