package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;

import org.json.JSONObject;

/**
 * SmsVerifyDialog's verify request (also BindSmsDialog's and, with its SMS step, SendCardTask's):
 * 001 BankCardPayTask (7003) with the code, as 001
 * PaySmsDialogPayTask: a paid order is the session's result, a failed one opens the failure page.
 */
class SmsVerifyTask extends BankCardPayTask {

    SmsVerifyTask(Object owner, Context context, PayInfo payInfo, BankCard card, String message) {
        super(context, payInfo, card, message);
    }

    @Override
    public void onPayFinished(PayResult payResult) {
        payInfo.setPayResult(payResult);
    }

    @Override
    public void onPayResult(PayResult payResult, String retCode, String retMsg) {
        Intent intent = new Intent(context, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onSmsRequired() {
    }

    @Override
    public void onPasswordRequired(JSONObject jsonObject) {
    }

    @Override
    public void onPasswordResult(String typePasswd) {
    }

    @Override
    public void onCompleted() {
    }
}
