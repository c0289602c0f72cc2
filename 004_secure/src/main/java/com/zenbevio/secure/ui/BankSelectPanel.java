/*
 * Builds a vertical panel for choosing a bank card: a title bar, a two-tab RadioGroup, then a
 * ListView, stacked in that order. The constructor adds buildTitleBar's result, then
 * buildRadioGroup's, then creates the list itself. No listener or adapter is attached here. Tab
 * switching and list content have to be wired from outside, through ResIds.TAB_GROUP, FIRST_TAB,
 * SECOND_TAB and BANK_LIST.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenbevio.secure.util.ResourceHelper;

/**
 * select bank card panel
 */
public class BankSelectPanel extends LinearLayout {
    /**
     * Whole Element:
     *
     * titleBar
     *  |_ divider
     *
     * group
     *
     * content
     *  |_ BankList
     */

    public BankSelectPanel(Context context) {
        // The sequence of the addView calls below is the on-screen order from top to bottom.
        super(context);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        addView(buildTitleBar(context));
        addView(buildRadioGroup(context));

        ListView contentLv = new ListView(context);
        contentLv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // A transparent cache colour hint keeps the list from painting a solid colour behind its
        // items while it scrolls.
        contentLv.setCacheColorHint(Color.TRANSPARENT);
        // The list keeps no checked state of its own. Any marking of a chosen card has to come
        // from the item views or their caller.
        contentLv.setChoiceMode(ListView.CHOICE_MODE_NONE);
        contentLv.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
        // The divider height is in raw pixels, so it stays one pixel thick on every density.
        contentLv.setDividerHeight(1);
        // A zero length removes the fading shadow at the list's scroll edges.
        contentLv.setFadingEdgeLength(0);
        contentLv.setId(ResIds.BANK_LIST);
        addView(contentLv);
    }

    private View buildTitleBar(Context context) {
        RelativeLayout titleBar = new RelativeLayout(context);
        // The height comes from FormDimens.TITLE_HEIGHT through dimenToPx, the same source that
        // CardPanelLayout uses for its title row, so both titles are equally tall.
        titleBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceHelper.dimenToPx(context, FormDimens.TITLE_HEIGHT)));
        titleBar.setBackgroundColor(ResourceHelper.getColor(context, "ll_bankselect_title_bg"));
        titleBar.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleTV = new TextView(context);
        RelativeLayout.LayoutParams layoutParams4titleTV = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4titleTV.setMargins(ResourceHelper.dp2px(context, 10), 0, ResourceHelper.dp2px(context, 10), 0);
        titleTV.setLayoutParams(layoutParams4titleTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setSingleLine();
        titleTV.setTextColor(ResourceHelper.getColor(context, "ll_dialog_title_text_color"));
        // The size is given in raw pixels after dp2px. The title therefore scales with density
        // but, unlike the sp-based setTextSize(float) calls elsewhere, ignores the user's
        // font-scale setting.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dp2px(context, FormDimens.TITLE_TEXT_SIZE));
        titleTV.setText(Strings.BANK_SELECT_TITLE);
        titleTV.setId(ResIds.TITLE_TEXT);

        View divider = new View(context);
        RelativeLayout.LayoutParams layoutParams4divider = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The title text fills the whole bar, so pinning the one-pixel divider to the parent's
        // bottom draws it along the bar's lower edge.
        layoutParams4divider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(layoutParams4divider);
        divider.setBackgroundColor(ResourceHelper.getColor(context, "ll_bankselect_title_divider"));

        titleBar.addView(titleTV);
        titleBar.addView(divider);

        return titleBar;
    }

    private View buildRadioGroup(Context context) {
        RadioGroup group = new RadioGroup(context);
        group.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 46)));
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setId(ResIds.TAB_GROUP);

        RadioButton debitRb = new RadioButton(context);
        RadioGroup.LayoutParams layoutParams4debitRb = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 46));
        layoutParams4debitRb.weight = 1;
        debitRb.setLayoutParams(layoutParams4debitRb);
        // Both tabs get the same background drawable and text colour list. The difference between
        // the checked and unchecked tab can only come from state in those two objects.
        debitRb.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300108));
        // The button is checked before it is added, and its id is set before the addView call.
        // When the group adds it, the group records this tab as the checked one, so the first tab
        // starts selected.
        debitRb.setChecked(true);
        // A transparent button drawable hides the radio circle, leaving only the background and
        // text as the tab's look.
        debitRb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        debitRb.setGravity(Gravity.CENTER);
        debitRb.setText(Strings.FIRST_TAB);
        debitRb.setTextColor(ResourceHelper.selectedColorList(ResourceHelper.getColor(context, "ll_bankselect_text_select"),
                                                ResourceHelper.getColor(context, "ll_bankselect_text_normal")));
        debitRb.setTextSize(18);
        debitRb.setId(ResIds.FIRST_TAB);

        RadioButton creditRb = new RadioButton(context);
        RadioGroup.LayoutParams layoutParams4creditRb = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.dp2px(context, 46));
        layoutParams4creditRb.weight = 1;
        creditRb.setLayoutParams(layoutParams4creditRb);
        creditRb.setBackgroundDrawable(ResourceHelper.getDrawable(context, 300108));
        creditRb.setChecked(false);
        creditRb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        creditRb.setGravity(Gravity.CENTER);
        creditRb.setText(Strings.SECOND_TAB);
        creditRb.setTextColor(ResourceHelper.selectedColorList(ResourceHelper.getColor(context, "ll_bankselect_text_select"),
                                                ResourceHelper.getColor(context, "ll_bankselect_text_normal")));
        creditRb.setTextSize(18);
        // The group reports the checked tab by these ids, so FIRST_TAB and SECOND_TAB must stay
        // distinct.
        creditRb.setId(ResIds.SECOND_TAB);

        group.addView(debitRb);
        group.addView(creditRb);

        return group;
    }

}
