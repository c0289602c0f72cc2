/*
 * Builds a PIN entry screen in code: a title bar, a prompt line, a bordered row holding a
 * fixed-width label and a PIN field, and a submit button, stacked vertically in that order. The
 * PIN field's keys go to a PinKeyListener built with this layout, and the submit button starts
 * disabled with nothing here enabling it. No child is kept in a field, so the prompt, field and
 * button are reached only through their ResIds ids.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.widget.InputEditText;

/**
 * 界面提示文本+验证码输入+提交按钮
 * 
 */
public class PasswordInputLayout extends LinearLayout {
	public PasswordInputLayout(Context context) {
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(ResourceHelper.getColor(context, "ll_bg_activity"));

		TitleBar titlebar = new TitleBar(context);
		addView(titlebar);

		TextView textView = new TextView(context);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Horizontal and top margins come from ResourceHelper.scaledSize on the shared form
		// dimensions; the bottom margin is zero, so the input row's own top margin sets the gap
		// below the prompt.
		layoutParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_TOP),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL), 0);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.parseColor("#333333"));
		// With COMPLEX_UNIT_PX the size is passed as raw pixels, so unlike the sp sizes used
		// elsewhere it does not follow the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.TEXT_SIZE_NORMAL));
		// No text is set on the prompt here; its content has to be supplied through this id.
		textView.setId(ResIds.PIN_PROMPT_TEXT);
		addView(textView);

		View PinInput = createPinInputRow(context);
		addView(PinInput);

		Button btn_confirm = new Button(context);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ResourceHelper.scaledSize(context, FormDimens.ROW_HEIGHT));
		// The button sits 26 dp below the input row and keeps 20 dp clear beneath it, while its
		// sides line up with the prompt and row margins.
		buttonParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper.dpToPx(context, 26.0F),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper.dpToPx(context, 20.0F));
		btn_confirm.setLayoutParams(buttonParams);
		btn_confirm.setBackgroundDrawable(ResourceHelper.getDrawable(context,
				300103));
		// Starts disabled, so the button cannot be pressed until other code enables it.
		btn_confirm.setEnabled(false);
		btn_confirm.setTextColor(ResourceHelper.getButtonTextColor(context));
		btn_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context,
				FormDimens.TEXT_SIZE_BUTTON));
		btn_confirm.setText(Strings.SUBMIT);
		btn_confirm.setId(ResIds.SUBMIT_BUTTON);
		addView(btn_confirm);

	}

	/**
	 * Builds the horizontal label-plus-field row that the constructor adds between the prompt and
	 * the button; it shares the prompt's side and top margins and the button's row height.
	 */
	private View createPinInputRow(Context context) {
		LinearLayout pinInputRow = new LinearLayout(context);

		LinearLayout.LayoutParams pinRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResourceHelper.scaledSize(context, FormDimens.ROW_HEIGHT));
		pinRowParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_TOP),
				ResourceHelper.scaledSize(context, FormDimens.MARGIN_HORIZONTAL), 0);
		pinInputRow.setLayoutParams(pinRowParams);
		// Because the field's own background is removed below, this lets the row's background
		// drawable show the field's focused or pressed state for the whole row.
		pinInputRow.setAddStatesFromChildren(true);
		pinInputRow.setBackgroundDrawable(ResourceHelper.getDrawable(context,
				300102));
		pinInputRow.setOrientation(LinearLayout.HORIZONTAL);

		TextView labelView = new TextView(context);
		// The label has a fixed scaled width and the full row height, with side padding only on
		// its left, so its centered text lines up at the row's inner edge.
		labelView.setLayoutParams(new LinearLayout.LayoutParams(
				ResourceHelper.scaledSize(context, FormDimens.LABEL_WIDTH),
				LinearLayout.LayoutParams.MATCH_PARENT));
		labelView.setPadding(ResourceHelper.scaledSize(context, FormDimens.SIDE_PADDING), 0,
				0, 0);
		labelView.setTextColor(Color.parseColor("#333333"));
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context, FormDimens.TEXT_SIZE_NORMAL));
		labelView.setText(Strings.PIN_LABEL);
		labelView.setGravity(Gravity.CENTER_VERTICAL);

		InputEditText pinEdit = new InputEditText(context);

		// Added after the fixed-width label, a MATCH_PARENT width leaves the field whatever width
		// of the row remains.
		pinEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		pinEdit.setHint(Strings.PIN_HINT);
		pinEdit.setBackgroundDrawable(null);
		// The listener is given this whole layout rather than the field, so it can reach the other
		// children through their ids.
		pinEdit.setKeyListener(new PinKeyListener(this));
		// LengthFilter caps the field at 4 characters; longer input, including pasted text, is cut
		// to the first 4.
		pinEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				4) });
		pinEdit.setId(ResIds.PIN_INPUT);

		pinInputRow.addView(labelView);
		pinInputRow.addView(pinEdit);

		return pinInputRow;
	}

}
