/*
 * Builds a dialog-style card with no content of its own: a fixed-width vertical panel with a title
 * row on top and a footer below. The footer holds an empty content frame, a divider and a bottom
 * bar. The constructor adds the panel from buildContentLayout, which stacks buildTitleRow's result
 * above buildFooter's. Two views start as GONE and are left for other code to show: the title icon
 * (ResIds.TITLE_ICON) and the bottom bar (ResIds.BOTTOM_BAR). The body goes into
 * ResIds.CONTENT_FRAME.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

public class CardPanelLayout extends FrameLayout {
    public CardPanelLayout(Context context) {
        super(context);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(buildContentLayout(context));
    }

    private View buildContentLayout(Context context) {
        LinearLayout contentLayout = new LinearLayout(context);
        // The width comes from FormDimens.PANEL_WIDTH rather than matching the parent. No gravity
        // is set, so the frame places the panel at its top start corner, offset only by the top
        // and bottom margins.
        FrameLayout.LayoutParams layoutParams4contentLayout = new FrameLayout.LayoutParams(ResourceHelper.dimenToPx(context, FormDimens.PANEL_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4contentLayout.setMargins(0, ResourceHelper.dimenToPx(context, FormDimens.PANEL_MARGIN_TOP), 0, ResourceHelper.dimenToPx(context, FormDimens.PANEL_MARGIN_BOTTOM));
        contentLayout.setLayoutParams(layoutParams4contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300107));
        contentLayout.setClickable(false);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(buildTitleRow(context));
        contentLayout.addView(buildFooter(context));

        return contentLayout;
    }

    private View buildTitleRow(Context context) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        // Uses the same FormDimens.TITLE_HEIGHT as the title bar in BankSelectPanel.
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dimenToPx(context, FormDimens.TITLE_HEIGHT)));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setId(ResIds.TITLE_BAR);

        TextView titleTV = new TextView(context);
        RelativeLayout.LayoutParams layoutParams4titleTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams4titleTV.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams4titleTV.setMargins(ResourceHelper.dp2px(context, 10), 0, ResourceHelper.dp2px(context, 10), 0);
        titleTV.setLayoutParams(layoutParams4titleTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setSingleLine();
        titleTV.setTextColor(ResourceHelper.getColor(context, "ll_dialog_title_text_color"));
        // The size is given in raw pixels converted from dp, so the title ignores the user's
        // font-scale setting.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dp2px(context, FormDimens.TITLE_TEXT_SIZE));
        titleTV.setId(ResIds.TITLE_TEXT);

        ImageView rightArrow = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams4rightArrow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon sits at the right edge, centred vertically, 8dp in from the edge. It gets no
        // image here, and being GONE it takes no space until it is made visible.
        layoutParams4rightArrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams4rightArrow.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams4rightArrow.setMargins(0, 0, ResourceHelper.dp2px(context, 8), 0);
        rightArrow.setLayoutParams(layoutParams4rightArrow);
        rightArrow.setVisibility(GONE);
        rightArrow.setId(ResIds.TITLE_ICON);

        View divider = new View(context);
        RelativeLayout.LayoutParams layoutParams4divider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // The divider is added last among the title row's children, so it is drawn above them
        // along the row's bottom edge.
        layoutParams4divider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setBackgroundColor(Color.parseColor("#d7d7d7"));
        divider.setLayoutParams(layoutParams4divider);

        titleLayout.addView(titleTV);
        titleLayout.addView(rightArrow);
        titleLayout.addView(divider);

        return titleLayout;
    }

    private View buildFooter(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footer.setOrientation(LinearLayout.VERTICAL);

        FrameLayout topLayout = new FrameLayout(context);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The content frame wraps whatever is put into it, but it never shrinks below 60dp, even
        // when empty.
        topLayout.setMinimumHeight(ResourceHelper.dp2px(context, 60));
        topLayout.setPadding(0, 0, 0, 0);
        topLayout.setId(ResIds.CONTENT_FRAME);

        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(Color.parseColor("#d7d7d7"));

        LinearLayout bottomLayout = new LinearLayout(context);
        // A fixed 50dp horizontal bar with children centred vertically. Buttons that use zero
        // width and weight 1, as GrayButton does, would share its width equally. Being GONE, it
        // adds no height, but the divider above it still shows.
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 50)));
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setVisibility(GONE);
        bottomLayout.setId(ResIds.BOTTOM_BAR);

        // The footer's order from top to bottom: content, divider, then the optional bottom bar.
        footer.addView(topLayout);
        footer.addView(divider);
        footer.addView(bottomLayout);

        return footer;
    }
}
