package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PaySelectDialogLayout;

/**
 * Body of the pay select dialog: 009 PaySelectDialogLayout (goods info and bank card row).
 */
public class PaySelectLayout extends PaySelectDialogLayout {

    public PaySelectLayout(Context context) {
        super(context);
    }
}
