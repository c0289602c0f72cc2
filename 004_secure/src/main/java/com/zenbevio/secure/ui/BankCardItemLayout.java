/*
 * Builds, entirely in code, a 64dp-high horizontal row for a list: a card name on the left, a
 * fixed red label, then a trailing icon. Nothing here fills the name. Other code reaches the three
 * children through ResIds.CARD_NAME, CARD_LABEL and CARD_SELECT_ICON, while the label text is
 * already set here from Strings.CARD_LABEL.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * 银行卡ListView Item
 */
public class BankCardItemLayout extends LinearLayout {

    public BankCardItemLayout(Context context) {
        super(context);

        // AbsListView.LayoutParams suit a row that a ListView adapter returns. The 64 is in dp and
        // dp2px turns it into pixels for the device density.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 64)));
        setBackgroundDrawable(ResourceHelper.getDrawable(context, 300106));
        setOrientation(LinearLayout.HORIZONTAL);

        TextView cardNameTv = new TextView(context);
        // Zero width plus weight 1 gives the name all the width that is left after the label and
        // icon are measured. Together with single-line mode, a long name stays on one line and
        // does not push the label or icon off the row.
        LinearLayout.LayoutParams layoutParams4cardNameTv = new LinearLayout.LayoutParams(0, AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams4cardNameTv.gravity = Gravity.CENTER_VERTICAL;
        layoutParams4cardNameTv.weight = 1;
        layoutParams4cardNameTv.setMargins(ResourceHelper.dp2px(context, 16), 0, 0, 0);
        cardNameTv.setLayoutParams(layoutParams4cardNameTv);
        cardNameTv.setGravity(Gravity.CENTER_VERTICAL);
        cardNameTv.setSingleLine(true);
        cardNameTv.setTextColor(Color.parseColor("#333333"));
        cardNameTv.setTextSize(18);
        cardNameTv.setId(ResIds.CARD_NAME);
        addView(cardNameTv);

        TextView cardTypeTv = new TextView(context);
        LinearLayout.LayoutParams layoutParams4cardTypeTv = new LinearLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams4cardTypeTv.gravity = Gravity.CENTER_VERTICAL;
        layoutParams4cardTypeTv.setMargins(0, 0, ResourceHelper.dp2px(context, 8), 0);
        cardTypeTv.setLayoutParams(layoutParams4cardTypeTv);
        cardTypeTv.setSingleLine(true);
        // Opaque red with an explicit alpha byte. Unlike the name, the label gets its text at
        // construction.
        cardTypeTv.setTextColor(Color.parseColor("#FFFF0000"));
        cardTypeTv.setTextSize(14);
        cardTypeTv.setText(Strings.CARD_LABEL);
        cardTypeTv.setId(ResIds.CARD_LABEL);
        addView(cardTypeTv);

        ImageView imageView4Chevron = new ImageView(context);
        LinearLayout.LayoutParams layoutParams4imageView4Chevron = new LinearLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        layoutParams4imageView4Chevron.gravity = Gravity.CENTER_VERTICAL;
        layoutParams4imageView4Chevron.setMargins(0, 0, ResourceHelper.dp2px(context, 16), 0);
        imageView4Chevron.setLayoutParams(layoutParams4imageView4Chevron);
        // This drawable is looked up by resource name, not by a numeric id like the row
        // background.
        imageView4Chevron.setImageDrawable(ResourceHelper.getNamedDrawable(context, "ll_icon_bankcard_select"));
        imageView4Chevron.setId(ResIds.CARD_SELECT_ICON);
        addView(imageView4Chevron);

    }

}
