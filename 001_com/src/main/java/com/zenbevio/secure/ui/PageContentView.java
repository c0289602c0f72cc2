package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.BankCardManagerLayout;

/**
 * Card-manage page: 009 BankCardManagerLayout, card list id ResourceIds.ID.CARD_LIST.
 */
public class PageContentView extends BankCardManagerLayout {

    public PageContentView(Context context) {
        super(context);
    }
}
