package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.net.CardAuthSignRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CardPaySmsPage's card sign with SMS (6019 bankcardauth) on 001 net.CardAuthSignRequest, handled
 * as part 001's sign page (SignCardPage) does: a confirm (non-empty code) stores the pay result, a
 * binary_help answer shows the help views. execute(code, phone, expiry, cvv2, token).
 */
class SmsPayTask extends CardAuthSignRequest {
    final CardPaySmsPage page;
    final String smsCode;

    SmsPayTask(CardPaySmsPage page, Context context, PayInfo session, String message, String smsCode) {
        super(context, session, message);
        this.page = page;
        this.smsCode = smsCode;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (smsCode.length() == 0) {
            return;
        }
        JSONObject payRet = new JSONObject();
        try {
            payRet.put("ret_code", response.optString("ret_code", ""));
            payRet.put("ret_msg", response.optString("ret_msg", ""));
            payRet.put("sign_type", response.optString("partner_sign_type", ""));
            payRet.put("sign", response.optString("partner_sign", ""));
            payRet.put("oid_partner", response.optString("oid_partner", ""));
            payRet.put("user_id", response.optString("user_id", ""));
            payRet.put("result_sign", response.optString("result_sign", ""));
            payRet.put("no_agree", response.optString("no_agree", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payInfo.setPayResult(new PayResult(payRet.toString()));
    }

    @Override
    public void onSpecialCode() {
    }

    @Override
    public void onBinaryHelp(JSONObject response) {
        page.applyHelpVisibility(response.optString("binary_help", ""));
    }
}
