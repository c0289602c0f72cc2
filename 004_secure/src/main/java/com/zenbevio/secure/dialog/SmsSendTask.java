/*
 * Runs an SMS code request for SmsVerifyDialog through BaseSmsTask and updates that dialog around
 * it. onStart writes the phone string it was given into the dialog's hint line. onFinish
 * re-enables the send button with its fixed label, whether or not an error came back.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayError;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.request.BaseSmsTask;
import com.zenbevio.secure.ui.Strings;

import java.util.Locale;

class SmsSendTask extends BaseSmsTask {
    final SmsVerifyDialog dialog;
    private final String message;

    SmsSendTask(SmsVerifyDialog sv, Context context, PayInfo payInfo,
                BankCard card, int type, String phone) {
        super(context, payInfo, card, type);
        dialog = sv;
        message = phone;
    }

    @Override
    public void onError(PayError err) {

    }

    @Override
    public void onSuccess(String string) {

    }

    @Override
    public void onStart() {
        String text = String.format(Locale.getDefault(), Strings.smsSentFormat, message);
        dialog.hintView.setText(text);
    }

    @Override
    public void onFinish(PayError err, String result) {
        dialog.sendButton.setEnabled(true);
        dialog.sendButton.setText("获取");
    }
}
