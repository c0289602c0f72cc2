/*
 * Requests an SMS code for SmsBindProxy's card and writes the outcome back into that page's shared
 * fields.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.BindSmsSendTask;
import com.zenbevio.secure.ui.Res.StringRes;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import org.json.JSONObject;

/**
 * 短信获取任务
 */
class SendSmsTask extends BindSmsSendTask {

    final SmsBindProxy proxy;

    SendSmsTask(SmsBindProxy smsBindActivity, Context context, PayInfo payOrder, BankCard payBankCard) {
        super(context, payOrder, payBankCard);
        proxy = smsBindActivity;
    }

    @Override
    public void onSuccess(JSONObject retJsonObj) {
        // A missing "no_agree" is stored as "", so NextClickListener falls back to the card's own
        // agreementno.
        proxy.agreementNo = retJsonObj.optString("no_agree", "");
    }

    @Override
    public void onError(String ret_code, String ret_msg) {

        // On error the countdown is stopped so sending can be tried again. Any earlier dialog is
        // dismissed first, so proxy.dialog only ever holds one.
        if (!proxy.timeCount.isFinish()) {
            proxy.timeCount.finish();
        }

        CommonUtils.dismissDialog(proxy.dialog);
        proxy.dialog = MessageDialog.show(proxy.activity, ret_msg, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissDialog(proxy.dialog);
            }
        });
        proxy.dialog.title(StringRes.errorDialogTitle);
    }
}
