package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * The bank card pay request (7003) under the names part 002's callbacks use: 001 net.BankCardPayTask.
 * Two sets of hook names map onto 001's in short methods: the activityproxy set (showPayFailure,
 * onPayResult, onStart = SMS needed, onMessage, onPaySuccess = more card info needed) and the
 * dialog set (onResult, onFailure, onError; their more-info hook is 001's onPasswordRequired).
 */
public abstract class PayCallbackBase extends BankCardPayTask {
    public final PayContext payContext;

    public PayCallbackBase(Context context, PayContext payContext, BankCard bankCard, String message) {
        super(context, payContext, bankCard, message);
        this.payContext = payContext;
    }

    public PayCallbackBase(Context context, PayContext payContext, BankCard bankCard, int message) {
        super(context, payContext, bankCard, message);
        this.payContext = payContext;
    }

    public PayCallbackBase(Context context, PayContext payContext, BankCard bankCard, String message, boolean forceHandle) {
        super(context, payContext, bankCard, message, forceHandle);
        this.payContext = payContext;
    }

    @Override
    public void onPayResult(PayResult payResult, String ret_code, String ret_msg) {
        showPayFailure(payResult, ret_code);
        onFailure(payResult, ret_code);
    }

    @Override
    public void onPayFinished(PayResult payResult) {
        onPayResult(payResult);
        onResult(payResult);
    }

    @Override
    public void onSmsRequired() {
        onStart();
    }

    @Override
    public void onPasswordRequired(JSONObject jsonObject) {
        onPaySuccess(jsonObject);
    }

    @Override
    public void onPasswordResult(String type_passwd) {
        onMessage(type_passwd);
        onError(type_passwd);
    }

    @Override
    public void onCompleted() {
    }

    public void showPayFailure(PayResult payResult, String retCode) {
    }

    public void onPayResult(PayResult payResult) {
    }

    public void onStart() {
    }

    public void onMessage(String message) {
    }

    public void onPaySuccess(JSONObject jsonObject) {
    }

    public void onResult(PayResult payResult) {
    }

    public void onFailure(PayResult payResult, String retCode) {
    }

    public void onError(String message) {
    }

    public void startRequest(String... params) {
        execute(params);
    }

    public Context context() {
        return context;
    }
}
