/*
 * On success, records the entered phone number as the card's bound mobile, adds the card to the
 * cached bound-card list, returns the number to the caller under intent_extra_phone_num and closes
 * the page. On error, ends the countdown and shows the server message in an error-titled dialog.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.VerifyCodeModifyPhoneRequest;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.BindCardUtils;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import org.json.JSONObject;

/**
 * 验证绑卡短信的请求
 */
class BindCardVerifyTask extends VerifyCodeModifyPhoneRequest {

    final BindCardConfirmListener listener;

    BindCardVerifyTask(BindCardConfirmListener listener, Context context, PayInfo payInfo) {
        super(context, payInfo);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Reads the phone field when the response arrives rather than when the button was clicked,
        // and strips the formatting spaces.
        String text = listener.bindCardPage.phoneInput.getText().toString();
        text = text.replace(" ", "");
        UiHelper.showToast(listener.bindCardPage.activity, UiResources.Strings.phoneBindSuccessTip, Toast.LENGTH_LONG);
        listener.bindCardPage.bankCard.bind_mob = text;
        BindCardUtils.addBindCard(payInfo.getBasicInfo().bindcards, listener.bindCardPage.bankCard);

        Intent res = new Intent();
        res.putExtra("intent_extra_phone_num", text);
        // -1 is the value of Activity.RESULT_OK.
        listener.bindCardPage.activity.setResult(-1, res);
        listener.bindCardPage.finish();
    }

    @Override
    public void onError(JSONObject jsonRes, String resCode, String resMsg) {
        // Ends a running countdown, so the isFinish check in updateSendSmsButton no longer blocks
        // the send button.
        if (!listener.bindCardPage.timeCounter.isFinish()) {
            listener.bindCardPage.timeCounter.finish();
        }
        UiHelper.dismissSafely(listener.bindCardPage.dialog);

        listener.bindCardPage.dialog = MessageDialog.show(listener.bindCardPage.activity, resMsg, null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UiHelper.dismissSafely(listener.bindCardPage.dialog);
                    }
                });
        listener.bindCardPage.dialog.title(UiResources.Strings.errorDialogTitle);
    }

}
