package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.BankCardManagerLayout;

/**
 * The card manage page view part 007 names: 009 BankCardManagerLayout (the card list, id ll_card_list).
 */
public class BankCardListLayout extends BankCardManagerLayout {

    public BankCardListLayout(Context context) {
        super(context);
    }
}
