package com.zenbevio.secure.adapter;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

import java.util.List;

/**
 * Bound-card list of the card-manage page: the 009 BankCardManagerAdapter (credit and debit
 * headings, one row per card) under the names that page calls.
 */
public class BankCardAdapter extends BankCardManagerAdapter {

	/**
	 * One row of the list; card is null for a heading row.
	 */
	public class Item extends BankCardModel {
		public Item(String text, BankCard card) {
			super(text, card);
		}
	}

	public BankCardAdapter(Context context, PayInfo payInfo) {
		super(context, payInfo);
	}

	public Item getCardItem(int position) {
		BankCardModel model = getItem(position);
		return new Item(model.cardtype, model.card);
	}

	@SuppressWarnings("unchecked")
	public void setCards(List cards) {
		setData(cards);
	}

	public Item getEntry(int position) {
		return getCardItem(position);
	}
}
