/*
 * Submits the SMS code for the card payment and reacts to the server's answer. A result is
 * forwarded to the session, and a resend request replaces the SMS dialog. A failure opens
 * BaseActivity with the failure details. A demand for extra details dismisses the owner and opens
 * CompletePayInfoDialog. Replacement dialogs are kept in owner.mPaySmsDialog, and any earlier one
 * still showing is dismissed first.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.e.CardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

//提交短信验证码进行支付的任务
class SmsVerifyPayTask extends CardPayTask {
    final PaySmsDialogPreCard owner;

    SmsVerifyPayTask(PaySmsDialogPreCard owner, Context context, PaySession payInfo, BankCard bankcard, String string) {
        super(context, payInfo, bankcard, string);
        this.owner = owner;
    }

    @Override
    public void onPayResult(PayResult result) {
        payInfo.notifyResult(result);
    }

    @Override
    public void onResendSms() {
        // The countdown starts before the new dialog's show, whose isFinish check decides whether
        // that dialog sends an SMS on its own.
        SendSmsTimeCount.getTimeCount(3).start();
        if (owner.mPaySmsDialog != null && owner.mPaySmsDialog.isShowing()) {
            owner.mPaySmsDialog.dismiss();
        }
        // The session's pay type and an empty password are passed, and a non-empty pay type is
        // kept as typePasswd by the constructor.
        owner.mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, owner.mBankCard,
                payInfo.getPayParams().payType, "");
        owner.mPaySmsDialog.show();
    }

    @Override
    public void onPayFailure(PayResult result, String type, String title) {
        // The result travels as a Parcelable inside a bundle, and the code and message travel as
        // extras, plus an activity_proxy extra of "PayFailure".
        Intent intent = new Intent(context, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        intent.putExtra("PAY_RESULT_RETCODE", type);
        intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onMessage(String info) {
    }

    // 需要补充支付信息时的处理
    @Override
    public void onAddInfoRequired(JSONObject result) {
        // The owner's dialog and countdown are closed before the details dialog opens.
        owner.dismiss();

        String pay_param = result.optString("add_pay_para");
        owner.mCompletePayInfoDialog = new CompletePayInfoDialog(context,
                payInfo, owner.mBankCard,
                payInfo.getPayParams().payType, "",
                pay_param);
        owner.mCompletePayInfoDialog.show();
        owner.mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
            public void onComplete() {
                // 短信倒计时初始化
                SendSmsTimeCount timeCount = SendSmsTimeCount
                        .getTimeCount(3);
                // Started before the replacement dialog is shown, as in onResendSms.
                timeCount.start();
                if (null != owner.mPaySmsDialog && owner.mPaySmsDialog.isShowing()) {
                    owner.mPaySmsDialog.dismiss();
                }
                owner.mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, owner.mBankCard,
                        payInfo.getPayParams().payType, "");
                owner.mPaySmsDialog.show();
                // The flag is set on the newly shown dialog.
                owner.mPaySmsDialog.flag_addinfo = "1";
            }

            public void onCancel() {
                // Only the owner's flag changes, and the owner was already dismissed above.
                owner.flag_addinfo = "0";
            }
        });
    }
}
