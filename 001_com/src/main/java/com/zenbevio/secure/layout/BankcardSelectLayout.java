package com.zenbevio.secure.layout;

import android.content.Context;

/**
 * Bound-card select dialog: 009 BankcardSelectDialogLayout.
 */
public class BankcardSelectLayout extends BankcardSelectDialogLayout {

    public BankcardSelectLayout(Context context) {
        super(context);
    }
}
