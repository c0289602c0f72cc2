package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.task.IdVerifyTask;

import org.json.JSONObject;

/**
 * On a passed check, stores the entered value on the current card and hands it back to the caller.
 */
class CardBindCallback extends IdVerifyTask
{
    private final String cardNumber;
    final BankCardInfoProxy proxy;

    CardBindCallback(BankCardInfoProxy paramBankCardInfoProxy, Context paramContext, PayContext paramPayContext, String paramString1, String paramString2)
    {
        super(paramContext, paramPayContext, paramString1);
        this.proxy = paramBankCardInfoProxy;
        this.cardNumber = paramString2;
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject)
    {
        // The base class handles the success before the local updates.
        super.onSuccess(paramJSONObject);
        if (this.proxy.payContext != null)
        {
            BasicInfo config = this.proxy.payContext.getPayConfig();
            if (config != null) {
                BankCard localBankCard = config.firstcard_bind;
                // Stored as the current card's idNo, which LockPatternProxy reads when saving a
                // pattern.
                if (localBankCard != null) localBankCard.idCard = this.cardNumber;
            }
        }
        // For flagPayProduct "1" the value also goes back under intent_id_no, which
        // LockPatternProxy reads from the request 2 result. -1 is RESULT_OK.
        if (this.proxy.orderInfo.flagPayProduct.equals("1"))
        {
            Intent localIntent = new Intent();
            localIntent.putExtra("intent_id_no", this.cardNumber);
            this.proxy.activity.setResult(-1, localIntent);
        } else {
            this.proxy.activity.setResult(-1);
        }
        this.proxy.finish();
    }
}
