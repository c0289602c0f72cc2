/*
 * Checks the SMS code for the card of SmsBindProxy, which it reaches through the NextClickListener
 * that created it. On success it records the phone number on the card, adds the card to the
 * PayInfo's bind list and returns the number as "intent_extra_phone_num" with RESULT_OK before
 * finishing. On failure it stops the countdown and shows an error dialog.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.BindSmsVerifyTask;
import com.zenbevio.secure.ui.Res.StringRes;
import com.zenbevio.secure.util.AgreementLauncher;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import org.json.JSONObject;

/**
 * 短信验证task
 */
class VerifySmsTask extends BindSmsVerifyTask {

    final NextClickListener listener;

    VerifySmsTask(NextClickListener object, Context context, PayInfo payorder) {
        super(context, payorder);
        listener = object;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The phone number is read from the field when the reply arrives, with spaces removed.
        String phone = listener.proxy.phoneEdit.getText().toString().replace(" ", "");

        CommonUtils.showToast(listener.proxy.activity, StringRes.bindSuccessTip, Toast.LENGTH_LONG);
        listener.proxy.bankCard.bind_mob = phone;
        // AgreementLauncher adds the card to the bindcards of the page's PayInfo, after bind_mob
        // has been set on it.
        AgreementLauncher.addBindCard(listener.proxy.payOrder.getCardSettings().bindcards, listener.proxy.bankCard);
        Intent intent = new Intent();
        intent.putExtra("intent_extra_phone_num", phone);

        listener.proxy.activity.setResult(BaseActivity.RESULT_OK, intent);
        listener.proxy.finish();
    }

    @Override
    public void onFailure(JSONObject retJsonObj, String ret_code, String ret_msg) {

        // As in SendSmsTask.onError, the countdown is stopped and any earlier dialog is dismissed,
        // so proxy.dialog only ever holds one.
        if (!listener.proxy.timeCount.isFinish()) {
            listener.proxy.timeCount.finish();
        }

        CommonUtils.dismissDialog(listener.proxy.dialog);
        listener.proxy.dialog = MessageDialog.show(listener.proxy.activity, ret_msg, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissDialog(listener.proxy.dialog);
            }
        });
        listener.proxy.dialog.title(StringRes.errorDialogTitle);
    }
}
