/*
 * A plain list row made of a single TextView: 51dp high, with 18sp dark text on a light gray
 * background, centred vertically with 8dp left padding, reachable as ResIds.TEXT_ITEM.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * 文字 List Item
 */
public class TextItemView extends TextView {

    public TextItemView(Context context) {
        super(context);

        // AbsListView.LayoutParams let an adapter return this view directly as a row.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 51)));
        setTextSize(18);
        setBackgroundColor(Color.parseColor("#f0f0f0"));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ResourceHelper.dp2px(context, 8), 0, 0, 0);
        setTextColor(Color.parseColor("#333333"));

        setId(ResIds.TEXT_ITEM);
    }

}
