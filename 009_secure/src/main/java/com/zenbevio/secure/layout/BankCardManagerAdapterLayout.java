/*
 * Builds one row for a bank card list: a RelativeLayout sized for a ListView, with the bank name
 * at the left, the card number just right of the name, and a red status label at the right edge.
 * Each text view carries an R.id so other code can find it and replace the sample text set here.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * 银行卡管理界面每一项布局</br>
 */
public class BankCardManagerAdapterLayout extends RelativeLayout {

	public BankCardManagerAdapterLayout(Context context) {
		super(context);

		// parent
		{
			// AbsListView.LayoutParams is the params type a ListView keeps for its children. The
			// height is whatever FuncUtils.dip2px returns for 60.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT,
					FuncUtils.dip2px(context, 60.0f));

			setLayoutParams(layoutParams);
			setBackgroundColor(Color.parseColor("#eff1f3"));
			// This vertical centering applies to every child, because none of them sets its own
			// vertical rule.
			setGravity(Gravity.CENTER_VERTICAL);
		}

		// bankname
		{
			TextView bankname = new TextView(context);
			RelativeLayout.LayoutParams bankname_layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bankname_layoutParams.setMargins(FuncUtils.dip2px(context, 22.0f),
					0, 0, 0);

			bankname.setLayoutParams(bankname_layoutParams);
			// The name's color depends on the view's state. Five arguments are #999999 and one is
			// #333333, so the name differs only in the state FuncUtils maps that last argument to.
			bankname.setTextColor(FuncUtils.createColorStateList(
					Color.parseColor("#999999"), Color.parseColor("#999999"),
					Color.parseColor("#999999"), Color.parseColor("#999999"),
					Color.parseColor("#999999"), Color.parseColor("#333333")));
			bankname.setTextSize(18.0f);
			bankname.setText("人民银行");
			// The card number anchors to this id with RIGHT_OF, so changing or dropping it breaks
			// that placement.
			bankname.setId(R.id.ll_bankcardmanager_bankcard);

			addView(bankname);
		}

		// bankcardno
		{
			TextView bankcardno = new TextView(context);
			RelativeLayout.LayoutParams bankcardno_layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bankcardno_layoutParams.setMargins(FuncUtils.dip2px(context, 10.0f),
					0, 0, 0);
			bankcardno_layoutParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.ll_bankcardmanager_bankcard);

			bankcardno.setLayoutParams(bankcardno_layoutParams);
			bankcardno.setTextColor(Color.parseColor("#999999"));
			bankcardno.setTextSize(16.0f);
			bankcardno.setText("尾号1234");
			bankcardno.setId(R.id.ll_bankcardmanager_bankcardno);

			addView(bankcardno);
		}

		// bankcardstatus
		{
			TextView bankcardstatus = new TextView(context);
			RelativeLayout.LayoutParams bankcardstatus_layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The status is aligned to the right edge, so it stays there however wide the name and
			// number grow.
			bankcardstatus_layoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bankcardstatus_layoutParams.setMargins(0, 0,
					FuncUtils.dip2px(context, 8.0f), 0);

			bankcardstatus.setLayoutParams(bankcardstatus_layoutParams);
			bankcardstatus.setTextColor(Color.parseColor("#ff0000"));
			bankcardstatus.setTextSize(16.0f);
			bankcardstatus.setId(R.id.ll_bankcardmanager_status);
			bankcardstatus.setText("维护中");

			addView(bankcardstatus);
		}

	}
}
