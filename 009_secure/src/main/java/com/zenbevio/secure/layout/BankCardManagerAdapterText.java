/*
 * A TextView set up as a plain ListView row, using AbsListView.LayoutParams with a fixed height
 * from FuncUtils.dip2px(context, 51). Its text is vertically centered and dark, with padding on
 * the left.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class BankCardManagerAdapterText extends TextView {
	public BankCardManagerAdapterText(Context context) {
		super(context);

		{
			// 总布局参数设置
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					FuncUtils.dip2px(context, 51.0f));

			setLayoutParams(layoutParams);
			setTextSize(18.0f);
			setBackgroundColor(Color.parseColor("#f0f0f0"));
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(FuncUtils.dip2px(context, 8.0f), 0, 0, 0);
			setTextColor(Color.parseColor("#333333"));
			// This id is how other code locates the row's text.
			setId(R.id.ll_bankcardmanager_text);
		}
	}
}
