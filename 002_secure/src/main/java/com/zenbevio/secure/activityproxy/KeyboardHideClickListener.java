/*
 * On click, only passes BankCardPayProxy's dialog to CommonUtils.dismiss. The activity stays open.
 */
package com.zenbevio.secure.activityproxy;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenbevio.secure.util.CommonUtils;

class KeyboardHideClickListener implements OnClickListener
{
    final BankCardPayProxy proxy;

    KeyboardHideClickListener(BankCardPayProxy proxy)
    {
        this.proxy = proxy;
    }

    public void onClick(View view)
    {
        CommonUtils.dismiss(this.proxy.dialog);
    }
}
