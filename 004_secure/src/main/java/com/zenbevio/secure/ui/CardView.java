package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.BankCardManagerAdapterLayout;

/** A card row of the card list under the name part 004 uses: 009 layout.BankCardManagerAdapterLayout (bank name, card number, status). */
public class CardView extends BankCardManagerAdapterLayout {
    public CardView(Context context) {
        super(context);
    }
}
