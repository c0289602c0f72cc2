package com.zenbevio.secure.activityproxy;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.util.CommonUtils;

/**
 * Click handler that only closes the proxy's hint dialog; it keeps no state beyond the proxy
 * reference.
 */
class KeyboardHideClickListener implements OnClickListener
{
    final BankCardPayProxy proxy;

    KeyboardHideClickListener(BankCardPayProxy paramBankCardPayProxy)
    {
        this.proxy = paramBankCardPayProxy;
    }

    public void onClick(View paramView)
    {
        CommonUtils.dismiss(this.proxy.dialog);
    }
}
