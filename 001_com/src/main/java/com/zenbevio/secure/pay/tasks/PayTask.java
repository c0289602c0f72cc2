/*
 * Base for payment network tasks. In the background it builds a request from the common envelope,
 * the order JSON and any extra parameters, then sends it under the configured transaction type.
 * The reply is turned into a PayResult and handed to onPayResult. Subclasses set the transaction
 * type and can add parameters through addExtraParams or change the merging through mergeParams.
 */
package com.zenbevio.secure.pay.tasks;

import android.content.Context;

import com.zenbevio.secure.http.PayHttpRequester;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.DialogTask;
import com.zenbevio.secure.net.TransType;

import org.json.JSONObject;

abstract public class PayTask extends DialogTask {
    protected PayRequest request;
    private TransType transType;
    private String TAG = PayTask.class.toString();


    public abstract void onPayResult(PayResult result);

    /**
     * 获取返回结果之后的处理方法。 子类可以重载。
     */
    @Override
    public void onSuccess(JSONObject data) {
        JSONObject sign_notify = data.optJSONObject("sign_notify");
        // A sign_notify object is preferred, then pay_notify; when neither exists, the whole reply
        // becomes the result.
        sign_notify = sign_notify == null ? data.optJSONObject("pay_notify") : sign_notify;
        PayResult result = null;
        if (sign_notify != null) {
            result = new PayResult(sign_notify.toString());
        } else {
            result = new PayResult(data.toString());

        }
        onPayResult(result);

    }

    public PayTask(Context context, PayRequest request, String msg) {
        super(context, msg);
        this.request = request;
    }

    public PayTask(Context context, PayRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array itself must be a String[], or this cast fails; its entries are passed
        // on as the extra parameters.
        return buildParams((String[]) params);
    }

    protected JSONObject buildParams(String... other) {
        // The steps run in this order: envelope, order fields, then extras. transType stays null
        // unless setTransType was called.
        JSONObject reqParams = PayHttpRequester.buildRequestEnvelope(context, request);
        mergeParams(reqParams, request.mPayOrder);
        addExtraParams(reqParams, other);
        return PayHttpRequester.sendRequest(context, reqParams, request, transType);
    }

    protected void addExtraParams(JSONObject reqParams, String... other) {
    }

    public void setTransType(TransType transType) {
        this.transType = transType;
    }

    protected void mergeParams(JSONObject dst, JSONObject src) {
        copyFields(dst, src);
    }
}
