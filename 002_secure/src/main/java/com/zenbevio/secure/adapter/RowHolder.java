package com.zenbevio.secure.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.layout.R;

/**
 * The view holder of RowAdapter (as 009 IDCardTypeItemSelectAdapter.ViewHolder): the row's text.
 */
class RowHolder {
    final TextView text;

    RowHolder(RowAdapter adapter, View row) {
        text = (TextView) row.findViewById(R.id.ll_bankcard_name);
    }
}
