package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Context;

import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.VerifyIdCardTask;

import org.json.JSONObject;

/**
 * BankCardInfoPage's check of the ID number's last four (001 VerifyIdCardTask): on success they
 * are kept on the first bound card (the pattern set sends them), and the page closes with
 * RESULT_OK.
 */
class CardVerifyTask extends VerifyIdCardTask {
    final BankCardInfoPage page;
    final PayInfo sessionInfo;
    final String digits;

    CardVerifyTask(BankCardInfoPage page, Context context, PayInfo sessionInfo, String hint, String digits) {
        super(context, sessionInfo, hint);
        this.page = page;
        this.sessionInfo = sessionInfo;
        this.digits = digits;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        BasicInfo info = sessionInfo == null ? null : sessionInfo.getBasicInfo();
        if (info != null && info.firstcard_bind != null)
            info.firstcard_bind.idCard = digits;
        page.activity.setResult(Activity.RESULT_OK);
        page.finish();
    }
}
