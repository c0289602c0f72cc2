/*
 * Handles the reply to a code sent by SmsCodeController.submitCode. It mirrors BindSmsRequest,
 * except that the controller's bindID is passed on. A start restarts the shared timer and opens an
 * SmsBindController with that bindID, and a result goes to PayContext. A request for more card
 * details closes the SMS dialog and opens a CardExpiryDialog. A failure opens BaseActivity's
 * failure screen.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayCallbackBase;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

class PaySmsRequest extends PayCallbackBase {
    final SmsCodeController controller;

    PaySmsRequest(SmsCodeController controller, Context context,
                         PayContext saler, BankCard card, String msg) {
        super(context, saler, card, msg);
        this.controller = controller;
    }

    @Override
    public void onStart() {
        // Restarted before the new SmsBindController's show(), which asks the same getTimeCount(3)
        // timer whether it has finished before resending.
        SendSmsTimeCount.getTimeCount(3).start();
        // Closes a follow-up dialog left from an earlier start so that two are not stacked. The
        // controller's field then holds the new one.
        if (this.controller.nextController != null
                && this.controller.nextController.isShowing()) {
            this.controller.nextController.dismiss();
        }
        this.controller.nextController = new SmsBindController(this.context,
                this.payContext, this.controller.card, this.payContext
                .getPayOrder().userId, this.controller.bindID);
        this.controller.nextController.show();
    }

    @Override
    public void onResult(PayResult result) {
        this.payContext.onPayResult(result);
    }

    @Override
    public void onPasswordRequired(JSONObject resp) {
        this.controller.dismiss();
        // bindID becomes the dialog's idNo, which its submit sends as the second element.
        this.controller.confirmTask = new CardExpiryDialog(
                this.context, this.payContext, this.controller.card,
                this.payContext.getPayOrder().userId,
                this.controller.bindID,
                resp.optString("add_pay_para"));

        this.controller.confirmTask.show();
        this.controller.confirmTask
                .setOnDoneListener(new PaySmsDoneListener(this));
    }

    @Override
    public void onFailure(PayResult result, String retcode) {
        Intent intent = new Intent(context, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        intent.putExtra("PAY_RESULT_RETCODE", retcode);
        intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onError(String data) {

    }

}
