/*
 * Builds the gesture-lock screen in code as one vertical column: a title bar, the pattern
 * indicator, a hint line, the pattern-drawing view and a footer line, stacked top to bottom in the
 * order they are added. No child is kept in a field, so the ResIds ids set on the indicator, both
 * text lines and the pattern view are the only way to reach them after construction.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;

/**
 * 手势密码主界面
 * 
 */
public class LockPatternLayout extends LinearLayout {

	public LockPatternLayout(Context context) {
		super(context);
		// The root fills its parent in both directions, so the column spans the whole screen it is
		// placed in.
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(ResourceHelper.getColor(context, "ll_bg_activity"));

		TitleBar titlebar = new TitleBar(context);
		addView(titlebar);

		LockIndicator lockIndicator = new LockIndicator(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// An 8 dp gap, turned into pixels by ResourceHelper.dpToPx, separates the indicator from
		// the title bar above it.
		layoutParams.setMargins(0,
				ResourceHelper.dpToPx(context, 8.0F), 0, 0);
		lockIndicator.setLayoutParams(layoutParams);
		lockIndicator.setId(ResIds.LOCK_INDICATOR);
		this.addView(lockIndicator);

		TextView operateInfo = new TextView(context);

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(0,
				ResourceHelper.dpToPx(context, 6.0F), 0, 0);
		// Horizontal centering is set on the hint's layout params, so it acts inside the
		// full-width column; the indicator and the pattern view get no gravity of their own.
		titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		operateInfo.setLayoutParams(titleLayoutParams);
		operateInfo.setText(Strings.LOCK_HINT);
		operateInfo.setTextColor(Color.parseColor("#999999"));
		// The one-argument setTextSize takes 16 as scaled pixels, so this line and the footer
		// follow the user's font scale setting.
		operateInfo.setTextSize(16);
		operateInfo.setId(ResIds.LOCK_HINT_TEXT);

		this.addView(operateInfo);

		LockPatternView lockPatternView = new LockPatternView(context);
		lockPatternView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lockPatternView.setId(ResIds.LOCK_PATTERN);
		this.addView(lockPatternView);

		TextView modifyGesturePass = new TextView(context);

		LinearLayout.LayoutParams modifyLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The footer repeats the hint's 6 dp top gap, centering, grey colour and size, so the two
		// lines match.
		modifyLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		modifyLayoutParams.setMargins(0,
				ResourceHelper.dpToPx(context, 6.0F), 0, 0);

		modifyGesturePass.setLayoutParams(modifyLayoutParams);
		modifyGesturePass.setText(Strings.LOCK_FOOTER);
		modifyGesturePass.setTextColor(Color.parseColor("#999999"));
		modifyGesturePass.setTextSize(16);
		modifyGesturePass.setId(ResIds.LOCK_FOOTER_TEXT);

		addView(modifyGesturePass);
	}
}
