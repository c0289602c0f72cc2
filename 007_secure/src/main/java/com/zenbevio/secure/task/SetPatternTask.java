package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Gesture code set (6003) under the name part 007 uses: 009 SignCodeSetTask; params (signs, short_idcard).
 */
public class SetPatternTask extends SignCodeSetTask {

    public SetPatternTask(Context context, PayInfo payInfo, String msg) {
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
