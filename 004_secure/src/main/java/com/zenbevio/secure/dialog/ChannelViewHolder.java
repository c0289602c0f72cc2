/*
 * Caches the name and tag text views of one card row, so ChannelListAdapter can rebind a recycled
 * row without looking them up again. It also keeps the adapter that created it.
 */
package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.ui.ResIds;

class ChannelViewHolder {
    TextView nameView;
    TextView tagView;
    final ChannelListAdapter adapter;

    public ChannelViewHolder(ChannelListAdapter channelListAdapter, View row) {
        adapter = channelListAdapter;
        nameView = (TextView) row.findViewById(ResIds.cardName);
        tagView = (TextView) row.findViewById(ResIds.cardTag);
    }
}
