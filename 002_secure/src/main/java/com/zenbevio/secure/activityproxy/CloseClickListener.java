/*
 * Closes BankCardPayProxy's result dialog and finishes the host activity. Unlike
 * ResultCloseClickListener, it reports nothing to payCallback.
 */
package com.zenbevio.secure.activityproxy;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.util.CommonUtils;

class CloseClickListener implements OnClickListener
{
    final BankCardPayProxy proxy;

    CloseClickListener(BankCardPayProxy proxy)
    {
        this.proxy = proxy;
    }

    public void onClick(View view)
    {
        CommonUtils.dismiss(this.proxy.resultDialog);
        this.proxy.hostActivity.finish();
    }
}
