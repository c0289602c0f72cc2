package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Id last-4 check (6010) under the name part 007 uses: 009 VerifyIdCardTask; params (short_idcard).
 */
public class VerifyIdDigitsTask extends VerifyIdCardTask {

    public VerifyIdDigitsTask(Context context, PayInfo payInfo, String msg) {
        super(context, payInfo, msg);
    }

    public void request(String[] params) {
        execute(params);
    }

    public void onFailure(JSONObject result, String retCode, String retMsg) {
        super.onFail(result, retCode, retMsg);
    }

    @Override
    public void onFail(JSONObject result, String retCode, String retMsg) {
        onFailure(result, retCode, retMsg);
    }
}
