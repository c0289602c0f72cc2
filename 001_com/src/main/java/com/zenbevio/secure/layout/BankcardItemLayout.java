package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * One row of the bound-card select dialog: 009 BankcardSelectDialogItemLayout.
 */
public class BankcardItemLayout extends BankcardSelectDialogItemLayout {

    public BankcardItemLayout(Context context) {
        super(context);
    }
}
