package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.VerifyCodeModifyPhoneRequest;

import org.json.JSONObject;

/**
 * The bind-phone code check under the name part 007 uses: 001 VerifyCodeModifyPhoneRequest; its
 * error callback is 007's onFailure.
 */
public class BindSmsVerifyTask extends VerifyCodeModifyPhoneRequest {

    public BindSmsVerifyTask(Context context, PayInfo payInfo) {
        super(context, payInfo);
    }

    public void onFailure(JSONObject data, String retCode, String retMsg) {
        super.onError(data, retCode, retMsg);
    }

    @Override
    public void onError(JSONObject data, String retCode, String retMsg) {
        onFailure(data, retCode, retMsg);
    }
}
