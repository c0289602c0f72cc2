/*
 * Builds a full-screen overlay: a translucent dark backdrop with a sheet anchored to its bottom
 * edge. The sheet holds a title bar and a list of fixed height. The constructor creates the sheet,
 * adds the bar from buildTitleBar, then the list, and finally the sheet itself. No adapter or
 * title change happens here. The sheet, bar, title text and list stay reachable through
 * ResIds.SHEET, TITLE_BAR, TITLE_TEXT and LIST_VIEW.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

public class BottomSheetLayout extends FrameLayout {

    public BottomSheetLayout(Context context) {
        super(context);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The alpha byte 0x78 is 120 of 255, so black at about 47% opacity dims whatever lies
        // behind the overlay.
        setBackgroundColor(Color.parseColor("#78000000"));

        LinearLayout sheet = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams4sheet = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with a wrapped height keeps the sheet at the screen's bottom edge. It is
        // only as tall as its children: 42dp of title plus 170dp of list, 212dp in all.
        layoutParams4sheet.gravity = Gravity.BOTTOM;
        sheet.setLayoutParams(layoutParams4sheet);
        sheet.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300107));
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setId(ResIds.SHEET);

        sheet.addView(buildTitleBar(context));

        ListView listView = new ListView(context);
        // The list height is fixed, so the sheet does not change size with the item count. Extra
        // items scroll inside the 170dp.
        listView.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 170)));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
        listView.setDividerHeight(1);
        listView.setFadingEdgeLength(0);
        listView.setId(ResIds.LIST_VIEW);
        sheet.addView(listView);

        addView(sheet);
    }

    private View buildTitleBar(Context context) {
        RelativeLayout titleBar = new RelativeLayout(context);
        // The title bar is 42dp high. Its bottom-aligned divider marks the boundary to the list.
        titleBar.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 42)));
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setId(ResIds.TITLE_BAR);

        TextView titleTV = new TextView(context);
        RelativeLayout.LayoutParams layoutParams4titleTV = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A wrapped width with CENTER_IN_PARENT centres the title horizontally. The 10dp side
        // margins keep a long title off the edges.
        layoutParams4titleTV.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams4titleTV.setMargins(ResourceHelper.dp2px(context, 10), 0, ResourceHelper.dp2px(context, 10), 0);
        titleTV.setLayoutParams(layoutParams4titleTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setSingleLine();
        titleTV.setText(Strings.SHEET_TITLE);
        titleTV.setTextColor(ResourceHelper.getColor(context, "ll_dialog_title_text_color"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dp2px(context, FormDimens.TITLE_TEXT_SIZE));
        titleTV.setId(ResIds.TITLE_TEXT);

        View divider = new View(context);
        RelativeLayout.LayoutParams layoutParams4divider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams4divider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(layoutParams4divider);
        // Same colour as the list dividers below, so the title line matches the rows.
        divider.setBackgroundColor(Color.parseColor("#d7d7d7"));

        titleBar.addView(titleTV);
        titleBar.addView(divider);

        return titleBar;
    }
}
