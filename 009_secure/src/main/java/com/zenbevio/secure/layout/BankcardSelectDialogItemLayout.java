/*
 * Builds one row of the bank card selection dialog: a horizontal LinearLayout 42 units high, with
 * AbsListView.LayoutParams for its ListView parent. It holds card info text on the left and red
 * status text on the right, and both have ids so they can be filled for each card.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class BankcardSelectDialogItemLayout extends LinearLayout {
	public BankcardSelectDialogItemLayout(Context context) {
		super(context);

		// parent
		{
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 42.0f));
			setLayoutParams(layoutParams);
			setOrientation(LinearLayout.HORIZONTAL);
		}

		// bankcardinfo
		{
			TextView bankcardinfo = new TextView(context);
			// Zero width with weight 1 lets the info text take the width left after the status
			// text is measured. With single-line and end ellipsis, a long description is cut off
			// with an ellipsis instead of pushing the status out of the row.
			LinearLayout.LayoutParams bankcardinfo_layoutParams = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT);
			bankcardinfo_layoutParams.weight = 1.0f;
			bankcardinfo_layoutParams.setMargins(
					FuncUtils.dip2px(context, 34.0f), 0,
					FuncUtils.dip2px(context, 18.0f), 0);

			bankcardinfo.setLayoutParams(bankcardinfo_layoutParams);
			bankcardinfo.setEllipsize(TextUtils.TruncateAt.END);
			bankcardinfo.setGravity(Gravity.CENTER_VERTICAL);
			bankcardinfo.setSingleLine();
			// Five arguments are the custom color ll_stand_blue_color and the last is #999999. The
			// info text changes color only in the state FuncUtils assigns to that last argument.
			bankcardinfo.setTextColor(FuncUtils.createColorStateList(
					FuncUtils.getCustomColor(context,"ll_stand_blue_color"),
					FuncUtils.getCustomColor(context,"ll_stand_blue_color"),
					FuncUtils.getCustomColor(context,"ll_stand_blue_color"),
					FuncUtils.getCustomColor(context,"ll_stand_blue_color"),
					FuncUtils.getCustomColor(context,"ll_stand_blue_color"),
					Color.parseColor("#999999")));
			bankcardinfo.setTextSize(16.0f);
			bankcardinfo.setId(R.id.ll_bankcardinfo);

			addView(bankcardinfo);
		}

		// bankcard_status
		{
			TextView bankcard_status = new TextView(context);
			// Wrap-content width keeps the status exactly as wide as its text. Full height plus
			// vertical gravity centers it in the row.
			LinearLayout.LayoutParams bankcard_status_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			bankcard_status_layoutParams.setMargins(0, 0,
					FuncUtils.dip2px(context, 18.0f), 0);

			bankcard_status.setLayoutParams(bankcard_status_layoutParams);
			bankcard_status.setGravity(Gravity.CENTER_VERTICAL);
			bankcard_status.setSingleLine();
			bankcard_status.setTextColor(Color.parseColor("#ff0000"));
			bankcard_status.setTextSize(14.0f);
			bankcard_status.setId(R.id.ll_bankcard_status);

			addView(bankcard_status);
		}
	}
}
