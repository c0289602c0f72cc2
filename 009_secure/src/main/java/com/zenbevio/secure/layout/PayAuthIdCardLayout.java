/*
 * Builds the identity check step of a payment flow: a title bar, an info line, an ID number input
 * row and a next button, stacked vertically. The info line (ll_auth_info) starts with no text, and
 * the button starts disabled; other code fills and enables them through their ids. Most margins
 * and heights come from dimen resources that the SMS step layout also uses, so both screens line
 * up when these resources change.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.InputEditText;

public class PayAuthIdCardLayout extends LinearLayout {

	public PayAuthIdCardLayout(Context context) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));
		TitleView titleView = new TitleView(context);
		addView(titleView);
		{
			// The info line has the ll_layout_margin_around side margins and the ll_ed_margin_top
			// top margin, the same as the input row below it, so the two are aligned on the left.
			TextView mTextView = new TextView(context);
			LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mTextView_layoutParams.setMargins(
					FuncUtils.getDimenSizePix(context,
							R.dimen.ll_layout_margin_around), FuncUtils
							.getDimenSizePix(context,
									R.dimen.ll_ed_margin_top), FuncUtils
							.getDimenSizePix(context,
									R.dimen.ll_layout_margin_around), 0);
			mTextView.setLayoutParams(mTextView_layoutParams);
			mTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTextView.setTextColor(Color.parseColor("#333333"));
			mTextView.setTextSize(FuncUtils.getDimenSize(context,
					R.dimen.ll_textview_size));
			mTextView.setId(R.id.ll_auth_info);
			addView(mTextView);
		}
		addView(initIDNoInput(context));
		{
			// The next button spans the width minus the side margins and has the same ll_ed_height
			// height as the input row, with 26 dp above it and 20 dp below it.
			Button mButton = new Button(context);
			LinearLayout.LayoutParams mButton_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(
							context, R.dimen.ll_ed_height));
			mButton_layoutParams.setMargins(
					FuncUtils.getDimenSizePix(context,
							R.dimen.ll_layout_margin_around),
					FuncUtils.dip2px(context, 26),
							FuncUtils.getDimenSizePix(context,
									R.dimen.ll_layout_margin_around),
					FuncUtils.dip2px(context, 20));
			mButton.setLayoutParams(mButton_layoutParams);
			mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
			// The button is created disabled, so it stays inactive until other code finds it by
			// R.id.ll_next_button and enables it.
			mButton.setEnabled(false);
			mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
			mButton.setTextSize(FuncUtils.getDimenSize(context,
					R.dimen.ll_btn_size));
			mButton.setText(R.string.ll_next);
			mButton.setId(R.id.ll_next_button);
			addView(mButton);

		}

	}

	/**
	 * Input row: a horizontal box on the input background drawable that holds a fixed-width label
	 * and the edit field. The edit field fills the rest of the row.
	 */
	private View initIDNoInput(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context,
						R.dimen.ll_ed_height));
		layoutParams.setMargins(
				FuncUtils
						.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
				FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top),
				FuncUtils.getDimenSizePix(context,
						R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(layoutParams);
		// setAddStatesFromChildren makes the row take on its children's drawable states, so the
		// row's background can change its look when the edit field inside it has focus.
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout
				.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		{
			TextView mTextView = new TextView(context);
			// The label width comes from ll_tv_width. The edit field after it is MATCH_PARENT, and
			// in a horizontal LinearLayout it gets the width that remains after the label.
			LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
					FuncUtils
							.getDimenSizePix(context, R.dimen.ll_tv_width),
					LayoutParams.MATCH_PARENT);
			mTextView.setLayoutParams(mTextView_layoutParams);
			mTextView.setPadding(FuncUtils.getDimenSizePix(context,
					R.dimen.ll_ed_margin_around), 0, 0, 0);
			mTextView.setTextColor(Color.parseColor("#333333"));
			mTextView.setTextSize(FuncUtils.getDimenSize(context,
					R.dimen.ll_textview_size));
			mTextView.setText(R.string.ll_bankcard_idcard);
			mTextView.setGravity(Gravity.CENTER_VERTICAL);
			mLinearLayout.addView(mTextView);
		}
		{
			InputEditText mInputEditText = new InputEditText(context);
			LinearLayout.LayoutParams mInputEditText_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mInputEditText.setLayoutParams(mInputEditText_layoutParams);
			mInputEditText.setHint(R.string.ll_idcard_number_hint);
			// Removing the edit field's own background leaves only the row's background drawable
			// visible.
			mInputEditText.setBackgroundDrawable(null);
			// Accepts digits and the letter X used in ID card numbers
			mInputEditText.setKeyListener(new NumberKeyListener() {

				// TYPE_CLASS_TEXT asks for a text keyboard so that the letter x can be typed.
				// NumberKeyListener then rejects any character that getAcceptedChars does not
				// list.
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_TEXT;
				}

				@Override
				protected char[] getAcceptedChars() {
					// Both lower-case and upper-case x are listed, so either is accepted as typed;
					// a new array is built on each call.
					char[] mychar = { '0', '1', '2', '3', '4', '5', '6', '7',
							'8', '9', 'x', 'X' };
					return mychar;
				}
			});

			// LengthFilter caps the field at 4 characters, and longer input, including pasted
			// text, is cut to fit.
			InputFilter[] filters = { new InputFilter.LengthFilter(4) };
			mInputEditText.setFilters(filters);
			mInputEditText.setId(R.id.ll_idcard_number);
			mLinearLayout.addView(mInputEditText);
		}
		return mLinearLayout;
	}

}
