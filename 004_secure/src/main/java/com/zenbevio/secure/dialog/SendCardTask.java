package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

/**
 * PaymentDialogController's payment with the chosen card: 001 BankCardPayTask (7003), as 001
 * PaySelectDialog's: a paid order is the session's result, a failed one opens the failure page,
 * an SMS asked for (888888) opens the SMS dialog for smsCard with its countdown running.
 */
class SendCardTask extends BankCardPayTask {
    final PaymentDialogController controller;
    final BankCard smsCard;

    SendCardTask(PaymentDialogController controller, Context context, PayInfo payInfo, BankCard card, String message, BankCard smsCard) {
        super(context, payInfo, card, message);
        this.controller = controller;
        this.smsCard = smsCard;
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
        SendSmsTimeCount.getTimeCount(3).start();
        if (controller.cardFlow != null) {
            controller.cardFlow.dismiss();
        }
        controller.cardFlow = new BindSmsDialog(context, payInfo, smsCard, "", "");
        controller.cardFlow.show3();
    }

    @Override public void onPasswordRequired(JSONObject jsonObject) { }
    @Override public void onPasswordResult(String typePasswd) { }
    @Override public void onCompleted() { }
}
