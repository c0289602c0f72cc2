/*
 * Base for network tasks that show an optional progress dialog while running and route the JSON
 * reply to callbacks. onPreExecute opens the dialog when a message is set, subclasses return the
 * reply from doInBackground, and onPostExecute passes it to handleResponse. handleResponse closes
 * the dialog and calls onSuccess for any of three success codes or onError otherwise. A null reply
 * is turned into a network timeout error so onError still receives a JSONObject.
 */
package com.zenbevio.secure.net;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.util.UiHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DialogTask extends BaseTask {

    /**
     * Used for the dialog, string lookup and toasts.
     */
    protected Context context;

    /**
     * Left empty, no progress dialog is shown.
     */
    String message = "";
    private Dialog progressDialog;

    /**
     * 构造函数
     *
     * @param context
     */
    public DialogTask(Context context) {
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param message
     *            请求过程提示的文本
     */
    public DialogTask(Context context, int message) {
        this.context = context;
        // A resource id of 0 means no message, so no dialog is shown.
        if (message != 0) {
            this.message = this.context.getString(message);
        }
    }

    /**
     * 构造函数
     *
     * @param context
     * @param message
     *            请求过程提示的文本
     */
    public DialogTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!UiHelper.isEmpty(message)) {
            // A failure to show the dialog is ignored and the request still runs.
            try {
                progressDialog = ProgressDialog.show(context, "", message);
            } catch (Exception exception) {
            }
        }
    }

    protected void handleResponse(JSONObject jsonData) {
        // Calls BaseTask's onPostExecute directly rather than this class's override, so the reply
        // is not handled twice.
        super.onPostExecute(jsonData);
        if (null != progressDialog) {
            progressDialog.hide();
            try{
                progressDialog.dismiss();
            }catch (Exception e){}
        }
        if (null != jsonData) {
            String ret_code = jsonData.optString("ret_code", "");
            String ret_msg = jsonData.optString("ret_msg", "");
            // Any of the three codes counts as success; every other code, including a missing one
            // read as an empty string, goes to onError.
            if (ErrorCode.SUCCESS.code.equals(ret_code) || ErrorCode.SUCCESS_API.code.equals(ret_code)
                    || ErrorCode.SUCCESS_SEND_SMS.code.equals(ret_code)) {
                onSuccess(jsonData);
            } else {
                onError(jsonData, ret_code, ret_msg);
            }
        } else {
            try {
                // Builds the same shape as a server reply, so onError overrides read ret_code and
                // ret_msg the usual way.
                JSONObject json = new JSONObject("{'ret_code':'" + ErrorCode.NETWORK_CONN_TIMEOUT.code + "','ret_msg':'" + ErrorCode.NETWORK_CONN_TIMEOUT.message + "'}");
                onError(json, json.optString("ret_code"), json.optString("ret_msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 处理请求成功之后的响应
     *
     * @param jsonObject
     */
    public abstract void onSuccess(JSONObject jsonObject);

    /**
     * 处理请求失败之后的响应，子类可以实现自己的错误处理
     *
     * @param jsonData
     * @param ret_code
     * @param ret_msg
     */
    public void onError(JSONObject jsonData, String ret_code, String ret_msg) {
        // Default handling just shows ret_msg as a short toast.
        UiHelper.showToast(context, ret_msg, Toast.LENGTH_SHORT);
    }

    // Builds a response carrying the system error code and message
    protected JSONObject buildSystemErrorJson() {
        // Callers return this in place of a server reply, so it passes through handleResponse and
        // reaches onError.
        String ret_code = ErrorCode.SYSTEM_ERROR.code;
        String ret_msg = ErrorCode.SYSTEM_ERROR.message;
        return PayHttpRequester.parseJson("{'ret_code':'" + ret_code + "','ret_msg':'" + ret_msg + "'}");
    }

    protected void putIfNotEmpty(JSONObject postData, String name, String value)
            throws JSONException {
        // TextUtils.isEmpty is true for both null and an empty string, so neither is put.
        if (!TextUtils.isEmpty(value)) {
            postData.put(name, value);
        }
    }

    /**
     * Copies each top-level value of src as a string into dst, skipping empty ones; a null src
     * does nothing, and a failed put is logged while the remaining keys are still copied.
     */
    protected void copyFields(JSONObject dst, JSONObject src) {
        if (null != src) {
            String temp = "";
            Iterator<String> iterator = src.keys();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                try {
                    temp = src.optString(key, "");
                    putIfNotEmpty(dst, key, temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result must be a JSONObject or null, or the cast throws ClassCastException.
        JSONObject jsonData = (JSONObject) result;
        handleResponse(jsonData);
    }
}
