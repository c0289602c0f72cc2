/*
 * Handles the reply to a card-sign request made for BankCardPayProxy. On success, and only when a
 * partner sign was given, it copies selected reply fields into a new JSON object and stores it as
 * the pay result. Error codes ending in 888888 go to the empty onSpecialCode. A binary_help value
 * containing a 1 opens a help dialog. All other errors show the pay-failure view.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.CardAuthSignRequest;

import org.json.JSONException;
import org.json.JSONObject;

class PartnerPayCallback extends CardAuthSignRequest
{
    private final String partnerSign;
    final BankCardPayProxy proxy;

    PartnerPayCallback(BankCardPayProxy proxy, Context context, PayContext payContext, String title, BankItem bankItem, String partnerSign)
    {
        super(context, payContext, title, bankItem);
        this.proxy = proxy;
        this.partnerSign = partnerSign;
    }

    @Override
    public void onSpecialCode()
    {
    }

    @Override
    public void onSuccess(JSONObject reply)
    {
        // An empty partnerSign skips result building, so no pay result is stored.
        if (this.partnerSign.length() > 0)
        {
            JSONObject result = new JSONObject();
            try
            {
                result.put("ret_code", reply.optString("ret_code", ""));
                result.put("ret_msg", reply.optString("ret_msg", ""));
                // partner_sign_type and partner_sign are stored as sign_type and sign. The other
                // keys keep their names, and absent fields become empty strings.
                result.put("sign_type", reply.optString("partner_sign_type", ""));
                result.put("sign", reply.optString("partner_sign", ""));
                result.put("oid_partner", reply.optString("oid_partner", ""));
                result.put("user_id", reply.optString("user_id", ""));
                result.put("result_sign", reply.optString("result_sign", ""));
                result.put("no_agree", reply.optString("no_agree", ""));
            }
            catch (JSONException e)
            {
                // A JSONException only prints its trace, and the result is still stored with the
                // fields already put.
                e.printStackTrace();
            }
            payInfo.setPayResult(new PayResult(result.toString()));
        }
    }

    @Override
    public void onError(JSONObject reply, String retCode, String retMsg)
    {
        if (retCode.endsWith("888888"))
        {
            onSpecialCode();
            return;
        }
        // indexOf finds a 1 anywhere in binary_help, so "01" and "10" both count. A missing field
        // defaults to empty and falls through to the failure view.
        if (reply.optString("binary_help", "").indexOf("1") >= 0)
        {
            onBinaryHelp(reply);
            return;
        }
        this.proxy.showPayFailure(reply);
    }

    @Override
    public void onBinaryHelp(JSONObject reply)
    {
        this.proxy.showHelpDialog(reply.optString("binary_help", ""));
    }
}
