package com.zenbevio.secure.adapter;

import android.content.Context;

import com.zenbevio.secure.model.CardInfo;

import java.util.List;

/** The bank rows of part 004's ChannelPicker: 009 BankItemSelectAdapter, its two setters under 004's names. */
public class ChannelAdapter extends BankItemSelectAdapter {
	public ChannelAdapter(Context context) {
		super(context);
	}

	public void setCardInfo(CardInfo card) {
		setSelectItem(card);
	}

	public void setCards(List cards) {
		setBanks(cards);
	}
}
