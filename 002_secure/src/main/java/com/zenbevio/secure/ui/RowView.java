package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.BankItemSelectAdapterLayout;

/**
 * One row of adapter.RowAdapter: 009 BankItemSelectAdapterLayout, the row 009's ID-type adapter
 * uses.
 */
public class RowView extends BankItemSelectAdapterLayout {
    public RowView(Context context) {
        super(context);
    }
}
