package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.IdTypeListView;

/**
 * The list layout of BankSelectController (an ID-type picker): 001 IdTypeListView (009
 * IDCardTypeSelectDialogLayout); its list is ResIds.ID_TYPE_LIST (004 has BANK_LIST for another list).
 */
public class BankListView extends IdTypeListView {
    public BankListView(Context context) {
        super(context);
    }
}
