/*
 * Builds a full-screen overlay that dims everything behind it and docks a panel to the bottom
 * edge. The panel stacks a title bar from initlist_title over a fixed-height ListView. The panel
 * has the id ll_card_list_container and the list has ll_card_list, so other code can find both.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class BankcardSelectDialogLayout extends FrameLayout {
	public BankcardSelectDialogLayout(Context context) {
		super(context);
		{
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			setLayoutParams(layoutParams);
			// The backdrop is black with alpha 0x78, so it is only partly opaque and the screen
			// below stays visible but darkened.
			setBackgroundColor(Color.parseColor("#78000000"));
		}
		// 底部的列表容器
		LinearLayout mLinearLayout = new LinearLayout(context);
		FrameLayout.LayoutParams mLinearLayout_layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Bottom gravity in the FrameLayout puts the wrap-content panel at the lower edge. The
		// rest of the overlay shows the dim backdrop.
		mLinearLayout_layoutParams.gravity = Gravity.BOTTOM;

		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);

		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,
				300107));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setId(R.id.ll_card_list_container);

		{
			mLinearLayout
					.addView(initlist_title(context));

			// listview
			ListView mListView = new ListView(context);

			// The list height is fixed at 170 units rather than wrap content, so the panel keeps
			// the same size. Rows that do not fit scroll inside the list.
			AbsListView.LayoutParams mListView_LayoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 170f));

			mListView.setLayoutParams(mListView_LayoutParams);
			mListView.setCacheColorHint(0); // 设置背景透明
			mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			mListView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));// 间隔线
			mListView.setDividerHeight(1);
			mListView.setFadingEdgeLength(0); // 删除渐变效果
			mListView.setId(R.id.ll_card_list);
			mLinearLayout.addView(mListView);

		}
		addView(mLinearLayout);

	}

	/**
	 * 初始化列表标题</br>
	 */
	private View initlist_title(Context context) {
		RelativeLayout mRelativeLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 42.0f));

		mRelativeLayout.setLayoutParams(layoutParams);
		mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mRelativeLayout.setId(R.id.ll_dialog_head);

		// text
		TextView mTextView = new TextView(context);
		RelativeLayout.LayoutParams mTextView_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// CENTER_IN_PARENT keeps the wrap-content title centered in the 42-unit bar whatever the
		// text length.
		mTextView_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTextView_layoutParams.setMargins(FuncUtils.dip2px(context, 10.0f), 0,
				FuncUtils.dip2px(context, 10.0f), 0);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setSingleLine();
		mTextView.setText(R.string.ll_select_paytype);
		mTextView.setTextColor(FuncUtils.getCustomColor(context,
				"ll_dialog_title_text_color"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,
				R.dimen.ll_dialog_title_text_size));
		mTextView.setId(R.id.ll_dialog_title_text);

		// line
		{
			View mView = new View(context);
			RelativeLayout.LayoutParams mView_layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			// A one-pixel line aligned to the bar's bottom separates the title from the list
			// below.
			mView_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mView.setLayoutParams(mView_layoutParams);
			mView.setBackgroundColor(Color.parseColor("#d7d7d7"));
			// add
			mRelativeLayout.addView(mTextView);
			mRelativeLayout.addView(mView);
		}

		return mRelativeLayout;
	}
}
