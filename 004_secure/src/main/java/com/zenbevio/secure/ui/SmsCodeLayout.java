/*
 * Builds the SMS code screen in code: a title bar, a row with a six-digit code field and a send
 * button, a tip line and a submit button, stacked vertically in that order. Both buttons start
 * disabled and the tip line has no text, with nothing here changing that. No child is kept in a
 * field, so the field, both buttons and the tip are reached only through their ResIds ids.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * 界面标题+验证码输入
 * 
 */
public class SmsCodeLayout extends LinearLayout {
	public SmsCodeLayout(Context context) {
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(ResourceHelper.getColor(context,
				"ll_bg_activity"));

		TitleBar titlebar = new TitleBar(context);
		addView(titlebar);

		View smsCodeFillArea = createSmsInputRow(context);
		addView(smsCodeFillArea);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The tip keeps the form's side margins but no top margin; its spacing above and below
		// comes from the 8 dp vertical padding instead.
		mTextViewParam.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL), 0,
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL), 0);
		mTextView.setLayoutParams(mTextViewParam);
		mTextView.setPadding(0,
				ResourceHelper.dpToPx(context, 8.0F), 0,
				ResourceHelper.dpToPx(context, 8.0F));
		// The tip is left without text; its content has to be supplied through the SMS_TIP_TEXT
		// id.
		mTextView.setTextColor(Color.parseColor(FormColors.TIP_TEXT_COLOR));
		mTextView.setTextSize(14.0F);
		mTextView.setId(ResIds.SMS_TIP_TEXT);
		addView(mTextView);
		
		Button mRegBtn = new Button(context);
		// The submit button is a full-width row of the shared scaled row height, 26 dp under the
		// tip and 20 dp clear beneath.
		LinearLayout.LayoutParams regParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.scaledSize(context,
				FormDimens.ROW_HEIGHT));
		regParam.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper.dpToPx(context, 26.0f),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper
						.dpToPx(context, 20.0F));
		mRegBtn.setLayoutParams(regParam);
		mRegBtn.setBackgroundDrawable(ResourceHelper
				.getDrawable(context, 300103));
		// Starts disabled, so submitting is blocked until other code enables the button.
		mRegBtn.setEnabled(false);
		mRegBtn.setTextColor(ResourceHelper.getButtonTextColor(context));
		// The one-argument setTextSize reads 25.3 as scaled pixels, unlike the pixel sizes
		// computed from dp for the send button.
		mRegBtn.setTextSize(25.3F);
		mRegBtn.setText(Strings.SUBMIT);
		mRegBtn.setId(ResIds.SUBMIT_BUTTON);
		addView(mRegBtn);
	}

	/**
	 * Builds the code-entry row that the constructor adds directly under the title bar, with the
	 * shared side and top margins and row height.
	 */
	private View createSmsInputRow(Context context) {

		LinearLayout smsInputRow = new LinearLayout(context);

		LinearLayout.LayoutParams smsRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResourceHelper.scaledSize(context, FormDimens.ROW_HEIGHT));
		smsRowParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_TOP),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL), 0);
		smsInputRow.setLayoutParams(smsRowParams);
		smsInputRow.setOrientation(LinearLayout.HORIZONTAL);

		InputSmsEditText smsEdit = new InputSmsEditText(context);

		// Width 0 with weight 1 gives the field all the width left after the fixed 88 dp send
		// button.
		LinearLayout.LayoutParams smsParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		smsParams.weight = 1;
		smsEdit.setLayoutParams(smsParams);
		// Numeric input, a 6-character LengthFilter and single-line mode keep the field to one
		// line of at most six digits; longer input, including pasted text, is cut to six.
		smsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		smsEdit.setBackgroundDrawable(ResourceHelper.getDrawable(context,
				300102));
		smsEdit.setHint(Strings.SMS_CODE_HINT);
		smsEdit.setSingleLine();
		smsEdit.setId(ResIds.SMS_CODE_INPUT);

		Button btn_sms = new Button(context);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ResourceHelper.dpToPx(context, 88.0F),
				LinearLayout.LayoutParams.MATCH_PARENT);
		btn_sms.setLayoutParams(buttonParams);
		btn_sms.setBackgroundDrawable(ResourceHelper.getDrawable(context,
				300103));
		// The send button also starts disabled.
		btn_sms.setEnabled(false);
		btn_sms.setText(Strings.GET_SMS_CODE);
		btn_sms.setTextColor(ResourceHelper.getButtonTextColor(context));
		// With COMPLEX_UNIT_PX the size is passed as raw pixels, so it does not follow the user's
		// font scale.
		btn_sms.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.TEXT_SIZE_SMS_BUTTON));
		btn_sms.setId(ResIds.SMS_SEND_BUTTON);

		smsInputRow.addView(smsEdit);
		smsInputRow.addView(btn_sms);

		return smsInputRow;
	}
}
