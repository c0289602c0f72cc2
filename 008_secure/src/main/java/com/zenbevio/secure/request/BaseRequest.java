package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.net.DialogTask;
import com.zenbevio.secure.net.ErrorCode;

import org.json.JSONObject;

/**
 * The request base part 008 names: 001 net.DialogTask (progress dialog, ret_code dispatch).
 * buildParams builds and sends the request off the main thread; every answer goes through
 * handleResult, which hands a success to onResponse and any other code to DialogTask.onError.
 */
public abstract class BaseRequest extends DialogTask {

    public BaseRequest(Context context, String service) {
        super(context, service);
    }

    public abstract void onResponse(JSONObject jsonObject);

    protected abstract Object buildParams(Object[] param);

    @Override
    protected Object doRequest(Object[] params) {
        return buildParams(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((JSONObject) result);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        handleResult(jsonObject, jsonObject.optString("ret_code", ""), jsonObject.optString("ret_msg", ""));
    }

    @Override
    public void onError(JSONObject jsonObject, String retCode, String retMsg) {
        handleResult(jsonObject, retCode, retMsg);
    }

    public void handleResult(JSONObject jsonObject, String retCode, String retMsg) {
        if (ErrorCode.SUCCESS.code.equals(retCode) || ErrorCode.SUCCESS_API.code.equals(retCode)
                || ErrorCode.SUCCESS_SEND_SMS.code.equals(retCode)) {
            onResponse(jsonObject);
        } else {
            super.onError(jsonObject, retCode, retMsg);
        }
    }
}
