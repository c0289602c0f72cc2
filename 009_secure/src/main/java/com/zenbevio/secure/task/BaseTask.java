/*
 * Runs a server call off the main thread and dispatches its JSON reply on the main thread.
 * onPreExecute shows a progress dialog when a message was given, and a subclass's doInBackground
 * makes the request. onPostExecute then closes the dialog and calls onSuccess for ret_code
 * "000000" or onFail for any other code.
 */
package com.zenbevio.secure.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.LogUtils;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask<String, Void, JSONObject> {
    private static final String TAG = "BaseTask";

    protected Context mContext;
    private Dialog dialog;
    String msg = "";

    public BaseTask(Context contex) {
        this.mContext = contex;
    }

    public BaseTask(Context contex, int res) {
        this.mContext = contex;
        // A resource id of 0 leaves msg empty, so no dialog is shown.
        if (res != 0) {
            this.msg = mContext.getString(res);
        }
    }

    public BaseTask(Context contex, String res) {
        this.mContext = contex;
        this.msg = res;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!FuncUtils.isNull(msg)) {
            try {
                // A failure to show the dialog is only logged; the task still runs.
                dialog = com.zenbevio.secure.widget.Progress.show(mContext, msg);
            } catch (Exception e) {
                LogUtils.e(TAG, "异步加载显示加载框异常", e);
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (dialog != null) {
            dialog.hide();
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(TAG, "异步加载隐藏加载框异常", e);
            }
        }

        // A null reply calls neither callback, so subclasses get no notice of it.
        if (result != null) {
            String ret_code = result.optString("ret_code", "");
            String ret_msg = result.optString("ret_msg", "");
            if (HttpTransRetCode.SUCCESS.code.equals(ret_code)) {
                onSuccess(result);
            } else {
                onFail(result, ret_code, ret_msg);
            }

        }
    }

    public abstract void onSuccess(JSONObject result);

    public void onFail(JSONObject result, String ret_code, String ret_msg) {
        // The default failure handling shows the server's ret_msg as a short centered toast.
        FuncUtils.showToastCenter(mContext, ret_msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
