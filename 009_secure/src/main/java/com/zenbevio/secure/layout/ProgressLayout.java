package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * Content of the loading dialog (widget.Progress): a spinner and the message, whose TextView has
 * the id ll_loading_msg.
 */
public class ProgressLayout extends LinearLayout {

	public ProgressLayout(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(FuncUtils.getDrawable(context, R.drawable.ll_bg_loading_msg));
		int padding = FuncUtils.dip2px(context, 16);
		setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(context);
		LinearLayout.LayoutParams progressBar_layoutParams = new LinearLayout.LayoutParams(
				FuncUtils.dip2px(context, 32), FuncUtils.dip2px(context, 32));
		progressBar.setLayoutParams(progressBar_layoutParams);
		progressBar.setIndeterminate(true);
		addView(progressBar);

		TextView mTextView = new TextView(context);
		LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.setMargins(FuncUtils.dip2px(context, 12), 0, 0, 0);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setTextColor(Color.parseColor("#333333"));
		mTextView.setTextSize(16);
		mTextView.setId(R.id.ll_loading_msg);
		addView(mTextView);
	}
}
