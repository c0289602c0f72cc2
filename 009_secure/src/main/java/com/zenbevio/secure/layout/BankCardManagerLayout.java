/*
 * Builds the bank card management screen as a full-size vertical LinearLayout with a TitleView on
 * top and a ListView below it. The list has the id ll_card_list, which is how it can be found. The
 * background comes from the custom color named ll_bg_activity.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * 银行卡管理主界面布局</br>
 */
public class BankCardManagerLayout extends LinearLayout {

	public BankCardManagerLayout(Context context) {
		super(context);

		// this
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParams);
			setOrientation(LinearLayout.VERTICAL);
		}

		// 背景色
		{
			setBackgroundColor(FuncUtils.getCustomColor(context,"ll_bg_activity"));
		}

		// title 标题设置设置
		{
			TitleView titleView = new TitleView(context);
			addView(titleView);
		}

		// 银行卡列表
		{
			ListView mListView = new ListView(context);
			LinearLayout.LayoutParams mListView_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			mListView.setLayoutParams(mListView_layoutParams);
			mListView.setCacheColorHint(0); // 设置背景透明
			mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			mListView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));// 间隔线
			// A divider height of 1 is in pixels, so the line stays one pixel thick at every
			// screen density.
			mListView.setDividerHeight(1);
			mListView.setFadingEdgeLength(0); // 删除渐变效果
			mListView.setId(R.id.ll_card_list);

			addView(mListView);
		}
	}
}
