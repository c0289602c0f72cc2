package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.BankCardManagerLayout;

/**
 * The card list page under the name part 005 uses: 009 BankCardManagerLayout (list id
 * ResourceIds.ResId.CARD_LIST).
 */
public class BankCardListView extends BankCardManagerLayout {
	public BankCardListView(Context context) {
		super(context);
	}
}
