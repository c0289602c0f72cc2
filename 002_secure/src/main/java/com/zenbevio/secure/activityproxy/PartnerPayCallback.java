package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.CardAuthSignRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay-request task whose server response is reshaped into the partner-facing field set before it
 * reaches payCallback.
 */
class PartnerPayCallback extends CardAuthSignRequest
{
    private final String partnerSign;
    final BankCardPayProxy proxy;

    PartnerPayCallback(BankCardPayProxy paramBankCardPayProxy, Context paramContext, PayContext paramPayContext, String paramString1, BankItem paramBankItem, String paramString2)
    {
        super(paramContext, paramPayContext, paramString1, paramBankItem);
        this.proxy = paramBankCardPayProxy;
        this.partnerSign = paramString2;
    }

    @Override
    public void onSpecialCode()
    {
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject)
    {
        // An empty partnerSign means no result is reported from here at all; a null one would
        // throw.
        if (this.partnerSign.length() > 0)
        {
            JSONObject localJSONObject = new JSONObject();
            try
            {
                // Missing response fields go in as empty strings, so every key is present even
                // when the response lacks it.
                localJSONObject.put("ret_code", paramJSONObject.optString("ret_code", ""));
                localJSONObject.put("ret_msg", paramJSONObject.optString("ret_msg", ""));
                // partner_sign_type and partner_sign are passed on under the names sign_type and
                // sign.
                localJSONObject.put("sign_type", paramJSONObject.optString("partner_sign_type", ""));
                localJSONObject.put("sign", paramJSONObject.optString("partner_sign", ""));
                localJSONObject.put("oid_partner", paramJSONObject.optString("oid_partner", ""));
                localJSONObject.put("user_id", paramJSONObject.optString("user_id", ""));
                localJSONObject.put("result_sign", paramJSONObject.optString("result_sign", ""));
                localJSONObject.put("no_agree", paramJSONObject.optString("no_agree", ""));
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
            }
            payInfo.setPayResult(new PayResult(localJSONObject.toString()));
        }
    }

    @Override
    public void onError(JSONObject paramJSONObject, String retCode, String retMsg)
    {
        // A code ending in 888888 goes to onSpecialCode, which does nothing here, and is checked
        // before any help or failure dialog.
        if (retCode.endsWith("888888"))
        {
            onSpecialCode();
            return;
        }
        // Any '1' anywhere in binary_help shows the help dialog instead of the failure dialog.
        if (paramJSONObject.optString("binary_help", "").indexOf("1") >= 0)
        {
            onBinaryHelp(paramJSONObject);
            return;
        }
        this.proxy.showPayFailure(paramJSONObject);
    }

    @Override
    public void onBinaryHelp(JSONObject paramJSONObject)
    {
        this.proxy.showHelpDialog(paramJSONObject.optString("binary_help", ""));
    }
}
