/*
 * Caches the bank-name, number and tag views of one card row so CardListAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.zenbevio.secure.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.ResIds;

class CardHolder {
    public TextView nameView;
    public TextView detailView;
    public TextView badgeView;
    final CardListAdapter adapter;

    public CardHolder(CardListAdapter adapter, View v) {
        this.adapter = adapter;
        nameView = (TextView) v.findViewById(ResIds.CARD_BANK_NAME);
        detailView = (TextView) v.findViewById(ResIds.CARD_NO);
        badgeView = (TextView) v.findViewById(ResIds.CARD_TAG);
    }
}
