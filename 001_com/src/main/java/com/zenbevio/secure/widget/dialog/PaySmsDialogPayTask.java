/*
 * Submits the SMS-verified card payment for PaySmsDialog and reacts to the outcomes reported by
 * BankCardPayTask. A finished result is stored in the pay info, and a failure opens BaseActivity
 * with the PayFailure proxy and the result extras. A demand for more data or a new SMS replaces
 * the current dialog with a CompletePayInfoDialog or a PaySmsDialogPreCard. It reads and writes
 * the dialog's package-visible fields, so those fields are state shared between the two classes.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

class PaySmsDialogPayTask
extends BankCardPayTask {
    final PaySmsDialog dialog;

    PaySmsDialogPayTask(PaySmsDialog paySmsDialog, Context context, PayInfo payInfo, BankCard bankCard, String string) {
        super(context, payInfo, bankCard, string);
        this.dialog = paySmsDialog;
    }

    @Override
    public void onPayFinished(PayResult result) {
        this.payInfo.setPayResult(result);
    }

    @Override
    public void onPasswordRequired(JSONObject resp) {
        // The SMS dialog is closed before the complete-info dialog opens. This path passes
        // mod_passwd rather than the dialog's mTypePasswd, and forwards the server's add_pay_para
        // value.
        this.dialog.dismiss();
        this.dialog.mCompletePayInfoDialog = new CompletePayInfoDialog(this.context, this.payInfo, this.dialog.mBankCard, this.payInfo.getBasicInfo().mod_passwd, this.dialog.mPayPassword, resp.optString("add_pay_para"));
        this.dialog.mCompletePayInfoDialog.show();
        this.dialog.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener(){
            final PaySmsDialogPayTask task;
            {
                this.task = PaySmsDialogPayTask.this;
            }

            @Override
            public void onCancel() {
                this.task.dialog.flag_addinfo = "0";
            }

            @Override
            public void onComplete() {
                // Once the extra info is supplied, a countdown is started and a fresh
                // PaySmsDialogPreCard replaces any showing one. flag_addinfo becomes "1", so later
                // SMS sends from PaySmsDialog carry it.
                SendSmsTimeCount.getTimeCount(3).start();
                if (this.task.dialog.mPaySmsDialog != null && this.task.dialog.mPaySmsDialog.isShowing()) {
                    this.task.dialog.mPaySmsDialog.dismiss();
                }
                this.task.dialog.mPaySmsDialog = new PaySmsDialogPreCard(this.task.context, this.task.payInfo, this.task.dialog.mBankCard, this.task.payInfo.getBasicInfo().mod_passwd, this.task.dialog.mPayPassword);
                this.task.dialog.mPaySmsDialog.show();
                this.task.dialog.flag_addinfo = "1";
            }
        });
    }

    @Override
    public void onSmsRequired() {
        // Same replacement as after completing info, but flag_addinfo is left unchanged.
        SendSmsTimeCount.getTimeCount(3).start();
        if (this.dialog.mPaySmsDialog != null && this.dialog.mPaySmsDialog.isShowing()) {
            this.dialog.mPaySmsDialog.dismiss();
        }
        this.dialog.mPaySmsDialog = new PaySmsDialogPreCard(this.context, this.payInfo, this.dialog.mBankCard, this.payInfo.getBasicInfo().mod_passwd, this.dialog.mPayPassword);
        this.dialog.mPaySmsDialog.show();
    }

    @Override
    public void onPayResult(PayResult payResult, String retCode, String retMsg) {
        Intent intent = new Intent(this.context, BaseActivity.class);
        Bundle bundle = new Bundle();
        // The result goes in as a parcelable bundle extra under PAY_RESULT_FAILURE, and the
        // message extra is taken from the result itself.
        bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onPasswordResult(String flag) {
    }
}
