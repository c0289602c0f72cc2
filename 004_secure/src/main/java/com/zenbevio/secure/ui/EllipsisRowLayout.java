/*
 * Builds a 42dp list row: a main text that fills the remaining width and ends in an ellipsis when
 * too long, followed by a red sub text on the right. Both texts start empty. Other code fills them
 * through ResIds.ROW_TEXT and ROW_SUB_TEXT.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * [标题]   |xxx
 */
public class EllipsisRowLayout extends LinearLayout {

    public EllipsisRowLayout(Context context) {
        super(context);

        // AbsListView.LayoutParams mark this row as one returned to a list, fixed at 42dp.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 42)));
        setOrientation(LinearLayout.HORIZONTAL);


        TextView mainTV = new TextView(context);
        // Zero width with weight 1 gives the main text only what remains after the sub text is
        // measured. Single-line mode with END ellipsizing then shortens long text with a trailing
        // ellipsis, instead of pushing the sub text out.
        LinearLayout.LayoutParams layoutParams4mainTV = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4mainTV.weight = 1;
        layoutParams4mainTV.setMargins(ResourceHelper.dp2px(context, 34), 0, ResourceHelper.dp2px(context, 18), 0);
        mainTV.setLayoutParams(layoutParams4mainTV);
        mainTV.setEllipsize(TextUtils.TruncateAt.END);
        mainTV.setGravity(Gravity.CENTER_VERTICAL);
        mainTV.setSingleLine();
        // The first five arguments are the same blue and only the last, #999999, differs. At most
        // these two colours can appear, whichever states stateColorList maps them to.
        mainTV.setTextColor(ResourceHelper.stateColorList(ResourceHelper.getColor(context, "ll_stand_blue_color"),
                ResourceHelper.getColor(context, "ll_stand_blue_color"),
                ResourceHelper.getColor(context, "ll_stand_blue_color"),
                ResourceHelper.getColor(context, "ll_stand_blue_color"),
                ResourceHelper.getColor(context, "ll_stand_blue_color"),
                Color.parseColor("#999999")));
        mainTV.setTextSize(16);
        mainTV.setId(ResIds.ROW_TEXT);
        addView(mainTV);

        TextView subTV = new TextView(context);
        // A wrapped width lets the sub text take exactly its content's width. Unweighted children
        // are measured first, so it is never squeezed by the main text.
        LinearLayout.LayoutParams layoutParams4subTV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4subTV.setMargins(0, 0, ResourceHelper.dp2px(context, 18), 0);
        subTV.setLayoutParams(layoutParams4subTV);
        subTV.setGravity(Gravity.CENTER_VERTICAL);
        subTV.setSingleLine();
        subTV.setTextColor(Color.parseColor("#ff0000"));
        subTV.setTextSize(14);
        subTV.setId(ResIds.ROW_SUB_TEXT);
        addView(subTV);
    }

}
