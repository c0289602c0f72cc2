/*
 * Requests the bind-card SMS code through ModifyPhoneSmsRequest and reports back to the
 * BindCardPage that started it. A successful response stores its no_agree value on the page, and
 * the confirm listener then prefers it over the card's own agreement number. onModifyPhoneResult
 * ends a running countdown, closes any open dialog and shows the given message in an error-titled
 * dialog that closes when clicked.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.ModifyPhoneSmsRequest;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import org.json.JSONObject;

class BindCardSmsTask extends ModifyPhoneSmsRequest {

    final BindCardPage bindCardPage;

    BindCardSmsTask(BindCardPage bindCardPage, Context context, PayInfo payInfo, BankCard bankCard) {
        super(context, payInfo, bankCard);
        this.bindCardPage = bindCardPage;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A missing no_agree yields an empty string, which the confirm listener treats as unset.
        String no_agree = response.optString("no_agree", "");
        bindCardPage.agreementNo = no_agree;
    }

    @Override
    public void onModifyPhoneResult(String type, String result) {
        if (!bindCardPage.timeCounter.isFinish()) {
            bindCardPage.timeCounter.finish();
        }

        // The earlier dialog is closed before the field is replaced, so only one stays open.
        UiHelper.dismissSafely(bindCardPage.dialog);

        bindCardPage.dialog = MessageDialog.show(bindCardPage.activity, result, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.dismissSafely(bindCardPage.dialog);
            }
        });
        bindCardPage.dialog.title(UiResources.Strings.errorDialogTitle);
    }

}
