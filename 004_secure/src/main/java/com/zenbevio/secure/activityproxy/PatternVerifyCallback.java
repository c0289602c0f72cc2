/*
 * Completes pattern saving for PatternLockPage as a SetSignPasswordRequest built with the page's
 * session and hint. On a successful JSON reply it shows the success toast, sets RESULT_OK on the
 * host activity and finishes the page. Only onSuccess is overridden, so other outcomes follow the
 * base class.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.SetSignPasswordRequest;
import com.zenbevio.secure.ui.Strings;

import org.json.JSONObject;

class PatternVerifyCallback extends SetSignPasswordRequest {

    final PatternLockPage page;

    PatternVerifyCallback(PatternLockPage patternLockActivity, Context context, PayInfo sessionInfo,
            String hint) {
        super(context, sessionInfo, hint);
        this.page = patternLockActivity;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        Toast.makeText(page.activity, Strings.PATTERN_SET_SUCCESS, Toast.LENGTH_SHORT).show();
        // The result is set before finish so the caller receives RESULT_OK.
        page.activity.setResult(Activity.RESULT_OK);
        page.finish();
    }

}
