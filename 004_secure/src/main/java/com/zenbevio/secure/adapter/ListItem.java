package com.zenbevio.secure.adapter;

import com.zenbevio.secure.model.BankCard;

/** A row of CardListAdapter: a group header (title, no card) or a card (empty title). */
public class ListItem {
    final CardListAdapter adapter;
    public String title;
    public BankCard card;

    ListItem(CardListAdapter adapter, String title, BankCard card) {
        this.adapter = adapter;
        this.title = title;
        this.card = card;
    }
}
