package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * The bank card pay request (7003) under the name the dialogs use: net.BankCardPayTask.
 */
public abstract class PayRequestTask extends BankCardPayTask {

    public PayRequestTask(Context context, PayInfo payInfo, BankCard bankCard, String message) {
        super(context, payInfo, bankCard, message);
    }

    public PayRequestTask(Context context, PayInfo payInfo, BankCard bankCard, int message) {
        super(context, payInfo, bankCard, message);
    }

    // Part 007 (activityproxy.CardPayCallback): the 5-argument form and its names for the callbacks.
    public PayRequestTask(Context context, PayInfo payInfo, BankCard bankCard, String message, boolean forceHandle) {
        super(context, payInfo, bankCard, message, forceHandle);
    }

    public void onPayFinished(PayResult payResult) {
        onSuccess(payResult);
    }

    public void onSuccess(PayResult payResult) {
    }

    public void onSmsRequired() {
        showSmsDialog();
    }

    public void showSmsDialog() {
    }

    public void onPasswordRequired(JSONObject jsonObject) {
        onCompleteInfo(jsonObject);
    }

    public void onCompleteInfo(JSONObject jsonObject) {
    }

    public void onPayResult(PayResult payResult, String ret_code, String ret_msg) {
        onFailure(payResult, ret_code, ret_msg);
    }

    public void onFailure(PayResult payResult, String ret_code, String ret_msg) {
    }

    public void onPasswordResult(String type_passwd) {
        onMessage(type_passwd);
    }

    public void onMessage(String message) {
    }

    public void onCompleted() {
        onStart();
    }

    public void onStart() {
    }
}
