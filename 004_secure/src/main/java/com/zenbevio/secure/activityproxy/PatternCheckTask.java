package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.VerifySignPasswordRequest;

import org.json.JSONObject;

/**
 * PatternLockPage's check of a drawn pattern (001 VerifySignPasswordRequest). On success the
 * caller gets RESULT_OK with the pattern under the empty extra key (PaymentDialogController reads
 * it there) and the page closes; on an error the drawing is cleared for another try.
 */
class PatternCheckTask extends VerifySignPasswordRequest {

    final PatternLockPage page;
    final String pattern;

    PatternCheckTask(PatternLockPage page, Context context, PayInfo sessionInfo, String hint, String pattern) {
        super(context, sessionInfo, hint);
        this.page = page;
        this.pattern = pattern;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        Intent data = new Intent();
        data.putExtra("", pattern);
        page.activity.setResult(Activity.RESULT_OK, data);
        page.finish();
    }

    @Override
    public void onError(JSONObject jsonData, String retCode, String retMsg) {
        super.onError(jsonData, retCode, retMsg);
        page.patternView.clearPattern();
    }
}
