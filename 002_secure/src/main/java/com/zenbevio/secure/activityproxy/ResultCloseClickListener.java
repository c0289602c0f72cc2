/*
 * Closes the result dialog, passes the stored JSON to payCallback as a PayResult and finishes the
 * host activity.
 */
package com.zenbevio.secure.activityproxy;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.CommonUtils;

import org.json.JSONObject;

class ResultCloseClickListener implements OnClickListener
{
    private final JSONObject result;
    final BankCardPayProxy proxy;

    ResultCloseClickListener(BankCardPayProxy proxy, JSONObject result)
    {
        this.proxy = proxy;
        this.result = result;
    }

    public void onClick(View view)
    {
        CommonUtils.dismiss(this.proxy.resultDialog);
        // Without a payCallback the result is not reported, but the activity still finishes.
        if (this.proxy.payCallback != null)
            this.proxy.payCallback.onPayResult(new PayResult(this.result.toString()));
        this.proxy.hostActivity.finish();
    }
}
