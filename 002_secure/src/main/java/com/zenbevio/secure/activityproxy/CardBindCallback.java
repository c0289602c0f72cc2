/*
 * Runs after the value typed in BankCardInfoProxy is verified. It stores that value as idCard on
 * the config's firstcard_bind, sets RESULT_OK on the activity and closes the screen.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.task.IdVerifyTask;

import org.json.JSONObject;

class CardBindCallback extends IdVerifyTask
{
    private final String idNo;
    final BankCardInfoProxy proxy;

    CardBindCallback(BankCardInfoProxy proxy, Context context, PayContext payContext, String message, String idNo)
    {
        super(context, payContext, message);
        this.proxy = proxy;
        this.idNo = idNo;
    }

    @Override
    public void onSuccess(JSONObject reply)
    {
        // The base task's success handling runs first, before the card is updated and the result
        // is set.
        super.onSuccess(reply);
        // A missing context, config or card skips only the update. The result is still set and the
        // screen still closes.
        if (this.proxy.payContext != null)
        {
            BasicInfo config = this.proxy.payContext.getPayConfig();
            if (config != null) {
                BankCard card = config.firstcard_bind;
                if (card != null) card.idCard = this.idNo;
            }
        }
        // For flagPayProduct "1" the value also goes back under intent_id_no, which
        // LockPatternProxy reads from the request 2 result.
        if (this.proxy.orderInfo.flagPayProduct.equals("1"))
        {
            Intent data = new Intent();
            data.putExtra("intent_id_no", this.idNo);
            this.proxy.activity.setResult(Activity.RESULT_OK, data);
        } else {
            // Products other than exactly "1" return RESULT_OK with no data.
            this.proxy.activity.setResult(Activity.RESULT_OK);
        }
        // setResult runs before finish, so the caller's onActivityResult receives the result.
        this.proxy.finish();
    }
}
