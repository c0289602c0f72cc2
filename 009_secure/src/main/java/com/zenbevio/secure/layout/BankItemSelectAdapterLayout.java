/*
 * Builds one selectable bank row as a horizontal LinearLayout for a ListView. It holds a name that
 * fills the free width, a red state label, and a trailing select icon loaded from assets. The
 * background is the drawable FuncUtils.getDrawable returns for a numeric key. Each child has an id
 * so it can be filled or toggled per row.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class BankItemSelectAdapterLayout extends LinearLayout {
	public BankItemSelectAdapterLayout(Context context) {
		super(context);
		
		//parent
		{
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 64.0f));
			
			setLayoutParams(layoutParams);

			setBackgroundDrawable(FuncUtils.getDrawable(context,
					300106));
			setOrientation(LinearLayout.HORIZONTAL);
		}
		
		//bankname
		{
			TextView bankname = new TextView(context);
			// Zero width with weight 1 gives the name whatever width is left after the state label
			// and icon are measured. Those two therefore stay at the right end even when the name
			// is long.
			LinearLayout.LayoutParams bankname_layoutParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
			bankname_layoutParams.gravity = Gravity.CENTER_VERTICAL;
			bankname_layoutParams.weight = 1.0f;
			bankname_layoutParams.setMargins(FuncUtils.dip2px(context, 16.0f),0, 0, 0);			

			bankname.setLayoutParams(bankname_layoutParams);
			bankname.setGravity(Gravity.CENTER_VERTICAL);
			// Single-line text keeps a long name from wrapping past the fixed 64-unit row height.
			bankname.setSingleLine(true);
			bankname.setTextColor(Color.parseColor("#333333"));
			bankname.setTextSize(18.0f);
			bankname.setId(R.id.ll_bankcard_name);

			addView(bankname);
		}
		
		//bankstate
		{
			TextView bankstate = new TextView(context);
			LinearLayout.LayoutParams bankstate_layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);        
			bankstate_layoutParams.gravity = Gravity.CENTER_VERTICAL;
			bankstate_layoutParams.setMargins(0, 0, FuncUtils.dip2px(context, 8.0f), 0);

			bankstate.setLayoutParams(bankstate_layoutParams);
			bankstate.setSingleLine(true);
			// #FFFF0000 is opaque red, with the alpha byte written out.
			bankstate.setTextColor(Color.parseColor("#FFFF0000"));
			bankstate.setTextSize(14.0f);	

			// The label starts with the ll_bankcard_suspend string and keeps it unless it is
			// changed through its id.
			bankstate.setText(R.string.ll_bankcard_suspend);
			bankstate.setId(R.id.ll_bankcard_state);

			addView(bankstate);
		}
		
		//bankselect
		{
			ImageView bankselect = new ImageView(context);
			LinearLayout.LayoutParams bankselect_layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			bankselect_layoutParams.gravity = Gravity.CENTER_VERTICAL;
			bankselect_layoutParams.setMargins(0,0,FuncUtils.dip2px(context, 16.0f),0);
			
			bankselect.setLayoutParams(bankselect_layoutParams);
			bankselect.setImageDrawable(FuncUtils.getDrawableFromAssets(context, "ll_icon_bankcard_select"));
			bankselect.setId(R.id.ll_bankcard_select);
			addView(bankselect);
		}

	}
}
