/*
 * Builds a full-screen vertical page: a TitleBar on top and a ListView below it, on the
 * "ll_bg_activity" background colour. No adapter is set here. The list is found through
 * ResIds.LIST_VIEW, the same id that BottomSheetLayout gives its list.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import com.zenbevio.secure.util.ResourceHelper;

public class SelectListLayout extends LinearLayout {

    public SelectListLayout(Context context) {
        super(context);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(context, "ll_bg_activity"));

        // Added first, so the title bar sits above the list.
        addView(new TitleBar(context));

        ListView listView = new ListView(context);
        listView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        // The list holds no checked state, and its dividers are one-pixel light gray lines with no
        // fading edges, as in the other lists.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
        listView.setDividerHeight(1);
        listView.setFadingEdgeLength(0);
        listView.setId(ResIds.LIST_VIEW);
        addView(listView);
    }

}
