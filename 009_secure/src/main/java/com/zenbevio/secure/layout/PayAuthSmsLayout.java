/*
 * Builds the SMS code step of a payment flow: a title bar, a row with a 6-digit code field and an
 * obtain-code button, an info line and a next button. Both buttons start disabled and the info
 * line starts with no text; other code finds these views by id (ll_auth_code, ll_resend_button,
 * ll_sms_send_info, ll_next_button) and drives them. The next button uses the same id as the one
 * in PayAuthIdCardLayout, so a lookup of R.id.ll_next_button finds it in whichever of the two
 * layouts is shown.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.InputSmsEditText;

public class PayAuthSmsLayout extends LinearLayout {

	public PayAuthSmsLayout(Context context) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));
		TitleView titleView = new TitleView(context);
		addView(titleView);
		addView(initInputAuthCode(context));
		{
			// The info line sits right under the input row with the same side margins, and 8 dp of
			// padding above and below the text gives it space instead of a margin.
			TextView mTextView = new TextView(context);
			LinearLayout.LayoutParams mTextView_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTextView_layoutParams.setMargins(FuncUtils.getDimenSizePix(
					context, R.dimen.ll_layout_margin_around), 0, FuncUtils
					.getDimenSizePix(context, R.dimen.ll_layout_margin_around),
					0);
			mTextView.setLayoutParams(mTextView_layoutParams);
			mTextView.setPadding(0,
					FuncUtils.dip2px(context, 8),
					0, FuncUtils.dip2px(context, 8));
			mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
			// One-argument setTextSize, so 14 sp.
			mTextView.setTextSize(14);
			mTextView.setId(R.id.ll_sms_send_info);
			addView(mTextView);
		}
		{
			// The next button has the same size and margins as the one in PayAuthIdCardLayout, but
			// it uses a fixed 25.3 sp text size instead of the ll_btn_size dimen.
			Button mButton = new Button(context);
			LinearLayout.LayoutParams mButton_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(
							context, R.dimen.ll_ed_height));
			mButton_layoutParams.setMargins(FuncUtils.getDimenSizePix(context,
					R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context,
							26),
							FuncUtils.getDimenSizePix(context,
									R.dimen.ll_layout_margin_around),
					FuncUtils.dip2px(context, 20));
			mButton.setLayoutParams(mButton_layoutParams);
			mButton.setBackgroundDrawable(FuncUtils.getDrawable(context,
					300103));
			mButton.setEnabled(false);
			mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
			mButton.setTextSize(25.3f);
			mButton.setText(R.string.ll_next);
			mButton.setId(R.id.ll_next_button);
			addView(mButton);
		}
	}

	/**
	 * Input row: the code field has width 0 and weight 1, so it gets all the width left after the
	 * fixed 88 dp button; e.g. on a 320 dp wide row the field is 320 - 88 = 232 dp.
	 */
	private View initInputAuthCode(Context context) {

		LinearLayout mLinearLayout = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context,
						R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context,
				R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(
				context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(
				context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		{
			InputSmsEditText mInputSmsEditText = new InputSmsEditText(context);
			LinearLayout.LayoutParams mInputSmsEditText_layoutParams = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT);
			mInputSmsEditText_layoutParams.weight = 1;
			mInputSmsEditText.setLayoutParams(mInputSmsEditText_layoutParams);
			// TYPE_CLASS_NUMBER brings up a numeric keyboard, and the LengthFilter below stops
			// input at six characters.
			mInputSmsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = { new InputFilter.LengthFilter(6) };
			mInputSmsEditText.setFilters(filters);
			// Here the input background is set on the field itself rather than on the row, unlike
			// the ID number row in PayAuthIdCardLayout.
			mInputSmsEditText.setBackgroundDrawable(FuncUtils.getDrawable(
					context, 300102));
			mInputSmsEditText.setHint(R.string.ll_auth_code_6_hint);
			mInputSmsEditText.setSingleLine(true);
			mInputSmsEditText.setId(R.id.ll_auth_code);

			Button mButton = new Button(context);
			LinearLayout.LayoutParams mButton_layoutParams = new LinearLayout.LayoutParams(
					FuncUtils.dip2px(context, 88), LayoutParams.MATCH_PARENT);
			mButton.setLayoutParams(mButton_layoutParams);
			mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
			// The obtain-code button starts disabled; other code enables it through
			// R.id.ll_resend_button.
			mButton.setEnabled(false);
			mButton.setText(R.string.ll_button_obtain);
			mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
			mButton.setTextSize(FuncUtils.getDimenSize(context,
					R.dimen.ll_ed_textsize));
			mButton.setId(R.id.ll_resend_button);

			// The field is added first, so it sits to the left of the button.
			mLinearLayout.addView(mInputSmsEditText);
			mLinearLayout.addView(mButton);
		}

		return mLinearLayout;
	}
}
