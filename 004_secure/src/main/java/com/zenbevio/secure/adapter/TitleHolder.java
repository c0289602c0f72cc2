package com.zenbevio.secure.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.ResIds;

/** Holds the text view of a group header row (a TextItemView). */
class TitleHolder {
    public TextView titleView;
    final CardListAdapter adapter;

    TitleHolder(CardListAdapter adapter, View v) {
        this.adapter = adapter;
        titleView = (TextView) v.findViewById(ResIds.TEXT_ITEM);
    }
}
