/*
 * Stand-in for the ICBC pay SDK (not available here). sendReq reaches no bank; handleIntent reads the
 * answer a bank app would put in the return intent ("tranCode"), and reports an error without one.
 */
package com.icbc.paysdk;

import android.content.Context;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {

    public void sendReq(Context context, PayReq req) {
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        String tranCode = intent == null ? null : intent.getStringExtra("tranCode");
        if (tranCode == null) {
            handler.onErr(new ReqErr());
        } else {
            handler.onResp(new PayResp(tranCode));
        }
    }
}
