/*
 * Builds the pattern lock screen from top to bottom: a title bar, a small pattern indicator, a tip
 * line, the pattern grid and a forgot-pattern line. It only creates and places views. Each view
 * that changes gets an id (ll_lockindocator, ll_tip, ll_lockView, ll_bottom_tip), so the screen's
 * controller can find it, update the tip text and handle drawing and taps. The background colour
 * is looked up by name through FuncUtils.getCustomColor.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;

public class PatternLockLayout extends LinearLayout {

	public PatternLockLayout(Context context) {
		super(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));
		TitleView titleView = new TitleView(context);
		addView(titleView);

		{
			// The indicator wraps its content, so its size comes from LockIndicator's own
			// measuring; the 8 dp top margin separates it from the title bar.
			LockIndicator mLockIndicator = new LockIndicator(context);
			android.widget.LinearLayout.LayoutParams mLockIndicator_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mLockIndicator_layoutParams.setMargins(0,
					FuncUtils.dip2px(context, 8), 0, 0);
			mLockIndicator.setLayoutParams(mLockIndicator_layoutParams);
			mLockIndicator.setId(R.id.ll_lockindocator);
			addView(mLockIndicator);

			TextView mTextView = new TextView(context);
			LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTextView_layoutParams.setMargins(0,
					FuncUtils.dip2px(context, 6), 0, 0);
			// A vertical LinearLayout places children at its left edge by default, so this layout
			// gravity is what centres the tip.
			mTextView_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			mTextView.setLayoutParams(mTextView_layoutParams);
			mTextView.setText(R.string.ll_pattern_setPattern);
			// Both tip lines use the same grey #999999 at 16 sp, so keep them in step when
			// changing the style.
			mTextView.setTextColor(Color.parseColor("#999999"));
			mTextView.setTextSize(16);
			mTextView.setId(R.id.ll_tip);
			addView(mTextView);
		}
		// The grid has no margins and wraps its content, so its size is decided by LockPatternView
		// when it measures itself.
		LockPatternView mLockPatternView = new LockPatternView(context);
		android.widget.LinearLayout.LayoutParams mLockPatternView_layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLockPatternView.setLayoutParams(mLockPatternView_layoutParams);
		mLockPatternView.setId(R.id.ll_lockView);
		addView(mLockPatternView);
		{
			// The forgot-pattern line is centred the same way as the upper tip, 6 dp below the
			// grid, and its id lets other code attach a tap handler.
			TextView forget_TextView = new TextView(context);
			LinearLayout.LayoutParams forget_TextView_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			forget_TextView_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			forget_TextView_layoutParams.setMargins(0,
					FuncUtils.dip2px(context, 6), 0, 0);
			forget_TextView.setLayoutParams(forget_TextView_layoutParams);
			forget_TextView.setText(R.string.ll_pattern_forgetPattern);
			forget_TextView.setTextColor(Color.parseColor("#999999"));
			forget_TextView.setTextSize(16);
			forget_TextView.setId(R.id.ll_bottom_tip);
			addView(forget_TextView);
		}

	}
}
