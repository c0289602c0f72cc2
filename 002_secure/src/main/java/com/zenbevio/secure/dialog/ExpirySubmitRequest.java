/*
 * Handles the reply to CardExpiryDialog.submit. A start closes the dialog and fires its done
 * listener, and a result closes it and passes the outcome to PayContext. A failure opens
 * BaseActivity on the "PayFailure" screen. The password and error callbacks do nothing.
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

import org.json.JSONObject;

class ExpirySubmitRequest extends PayCallbackBase {
    final CardExpiryDialog dialog;

    ExpirySubmitRequest(CardExpiryDialog dialog, Context context,
                        PayContext saler, BankCard card, String msg) {
        super(context, saler, card, msg);
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        this.dialog.dismiss();
        // onDone is read without a null check, so setOnDoneListener must have run before the
        // request started.
        this.dialog.onDone.onDone();
    }

    @Override
    public void onResult(PayResult result) {
        this.dialog.dismiss();
        this.payContext.onPayResult(result);
    }

    @Override
    public void onPasswordRequired(JSONObject resp) {
    }

    @Override
    public void onFailure(PayResult result, String retcode) {
        // Uses the same failure hand-off as the SMS requests: the PayResult as a Parcelable, with
        // retcode and its message as extras.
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
