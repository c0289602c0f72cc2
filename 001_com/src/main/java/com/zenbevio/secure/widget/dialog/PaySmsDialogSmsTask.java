/*
 * Requests the SMS code for PaySmsDialog. Only the password-required outcome is handled; every
 * other callback is empty. When the server asks for more data it opens a CompletePayInfoDialog,
 * and finishing that dialog restarts the countdown and sets flag_addinfo to "1".
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

class PaySmsDialogSmsTask
extends BankCardPayTask {
    final PaySmsDialog dialog;

    PaySmsDialogSmsTask(PaySmsDialog paySmsDialog, Context context, PayInfo payInfo, BankCard bankCard, int n) {
        // Uses the int constructor of BankCardPayTask with 0, where the pay task passes a progress
        // string.
        super(context, payInfo, bankCard, n);
        this.dialog = paySmsDialog;
    }

    @Override
    public void onPayFinished(PayResult result) {
    }

    @Override
    public void onPasswordRequired(JSONObject resp) {
        this.dialog.mCompletePayInfoDialog = new CompletePayInfoDialog(this.context, this.payInfo, this.dialog.mBankCard, this.dialog.mTypePasswd, this.dialog.mPayPassword, resp.optString("add_pay_para"));
        this.dialog.mCompletePayInfoDialog.show();
        this.dialog.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener(){
            final PaySmsDialogSmsTask task;
            {
                this.task = PaySmsDialogSmsTask.this;
            }

            @Override
            public void onCancel() {
                this.task.dialog.flag_addinfo = "0";
            }

            @Override
            public void onComplete() {
                // Calling finish then start resets the countdown shown on the still-open SMS
                // dialog. Unlike the pay task, this path dismisses no dialog.
                if (this.task.dialog.mTimeCount != null) {
                    this.task.dialog.mTimeCount.finish();
                    this.task.dialog.mTimeCount.start();
                }
                this.task.dialog.flag_addinfo = "1";
            }
        });
    }

    @Override
    public void onSmsRequired() {
    }

    @Override
    public void onPayResult(PayResult payResult, String string, String string2) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onPasswordResult(String flag) {
    }
}
