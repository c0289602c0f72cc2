package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Bank select dialog body (credit/debit tabs over the bank list): 009 BankSelectDialogLayout.
 */
public class BankSelectLayout extends BankSelectDialogLayout {

    public BankSelectLayout(Context context) {
        super(context);
    }
}
