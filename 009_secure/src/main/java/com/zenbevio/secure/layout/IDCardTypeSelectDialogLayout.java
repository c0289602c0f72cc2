/*
 * Builds the content of an ID card type selection dialog: a vertical stack with a title bar on top
 * and a ListView below it. The list is created empty; other code looks it up by R.id.card_list and
 * supplies its adapter and item click handling. The title bar colours are looked up by name
 * through FuncUtils.getCustomColor, and its height and text size come from dimen resources.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class IDCardTypeSelectDialogLayout extends LinearLayout {

	public IDCardTypeSelectDialogLayout(Context context) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		addView(initTitle(context));

		// The list has no adapter here, so it shows no rows until one is set on it by id.
		ListView mListView = new ListView(context);

		AbsListView.LayoutParams mListView_LayoutParams = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mListView.setLayoutParams(mListView_LayoutParams);
		// A cache colour hint of 0 (transparent) keeps the list from painting a solid colour
		// behind its rows while it scrolls.
		mListView.setCacheColorHint(0);
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		// Rows are separated by a 1 px light grey divider, and a fading edge length of 0 turns off
		// the fade at the scroll edges.
		mListView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
		mListView.setDividerHeight(1);
		mListView.setFadingEdgeLength(0);

		mListView.setId(R.id.card_list);

		addView(mListView);
	}

	/**
	 * Title bar: a RelativeLayout with the ll_dialog_title_height height, holding a centred
	 * one-line title and a 1 px divider pinned to its bottom edge.
	 */
	private View initTitle(Context context) {
		RelativeLayout mRelativeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context,
						R.dimen.ll_dialog_title_height));
		mRelativeLayout.setLayoutParams(layoutParams);
		mRelativeLayout.setBackgroundColor(FuncUtils.getCustomColor(context,
				"ll_bankselect_title_bg"));
		mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView mTextView = new TextView(context);
		RelativeLayout.LayoutParams mTextView_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 10 dp side margins keep the title text away from the bar's edges, and setSingleLine
		// keeps it to one line.
		mTextView_layoutParams.setMargins(FuncUtils.dip2px(context, 10), 0,
				FuncUtils.dip2px(context, 10), 0);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setSingleLine();
		mTextView.setTextColor(FuncUtils.getCustomColor(context,
				"ll_dialog_title_text_color"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,
				R.dimen.ll_dialog_title_text_size));
		mTextView.setText(R.string.ll_idcardtype_title);
		mTextView.setId(R.id.ll_dialog_title_text);

		View mView = new View(context);
		RelativeLayout.LayoutParams mView_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		// ALIGN_PARENT_BOTTOM places the divider on the bar's last pixel row; because it is added
		// after the text, it is drawn above it.
		mView_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mView.setLayoutParams(mView_layoutParams);
		mView.setBackgroundColor(FuncUtils.getCustomColor(context,
				"ll_bankselect_title_divider"));

		mRelativeLayout.addView(mTextView);
		mRelativeLayout.addView(mView);
		return mRelativeLayout;
	}
}
