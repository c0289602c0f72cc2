/*
 * Builds the payment result screen in code: a title bar, a failure banner with an icon, a message
 * box, a row of two action buttons and a bottom navigation bar, stacked vertically in the order
 * the constructor adds them. The banner and message are visible from the start, while both buttons
 * and the navigation bar begin GONE and take no space until shown. No child is kept in a field, so
 * the message, buttons, navigation bar and its icon are reached only through their ResIds ids.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;

/**
 * 支付结果界面
 * 
 */
public class PayResultLayout extends LinearLayout {
	public PayResultLayout(Context context) {
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(ResourceHelper.getColor(context,
				"ll_bg_activity"));

		TitleBar titlebar = new TitleBar(context);
		addView(titlebar);

		// Each helper returns a finished subtree; the order of these addView calls alone decides
		// the top-to-bottom order on screen.
		addView(createFailureView(context));

		addView(createResultMessageView(context));

		addView(createButtonRow(context));

		addView(createNavigationBar(context));

	}

	/**
	 * The banner is a bordered container, 12 dp below the title bar and inset by the scaled side
	 * padding, holding one text line with the failure icon on its left.
	 */
	private View createFailureView(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.SIDE_PADDING),
				ResourceHelper.dpToPx(context, 12.0F), ResourceHelper.scaledSize(
						context, FormDimens.SIDE_PADDING),
				0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setBackgroundDrawable(ResourceHelper.getDrawable(context,
				300100));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView failure = new TextView(context);

		// The text is only as wide as its content and 70 dp tall; CENTER gravity on its layout
		// params centers it horizontally inside the full-width container.
		LinearLayout.LayoutParams failureParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ResourceHelper.dpToPx(context, 70.0F));
		failureParams.gravity = Gravity.CENTER;
		failure.setLayoutParams(failureParams);

		Drawable failureDrawable = ResourceHelper.getDrawableByName(context,"ll_pay_failure");
		// setCompoundDrawables uses the bounds the drawable already carries, so they are set to
		// its minimum size first; with zero bounds the icon would not be drawn.
		failureDrawable.setBounds(0, 0, failureDrawable.getMinimumWidth(),
				failureDrawable.getMinimumHeight());
		failure.setCompoundDrawables(failureDrawable, null, null, null);
		// An 8 dp gap separates the icon from the text, and CENTER_VERTICAL keeps both on the
		// middle of the 70 dp line.
		failure.setCompoundDrawablePadding(ResourceHelper.dpToPx(context, 8.0F));
		failure.setGravity(Gravity.CENTER_VERTICAL);
		failure.setTextColor(Color.parseColor("#ff0000"));
		failure.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.dpToPx(context,
				FormDimens.TEXT_SIZE_RESULT));
		failure.setText(Strings.PAY_FAILURE);

		linearLayout.addView(failure);

		return linearLayout;
	}

	/**
	 * The message box sits directly under the banner with no top margin and the same side insets,
	 * so the two bordered blocks stack edge to edge.
	 */
	private View createResultMessageView(Context context) {

		LinearLayout linearLayout = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.SIDE_PADDING), 0,
				ResourceHelper.scaledSize(context, FormDimens.SIDE_PADDING), 0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setBackgroundDrawable(ResourceHelper.getDrawable(context,
				300100));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView failureInfo = new TextView(context);

		LinearLayout.LayoutParams failureInfoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResourceHelper.dpToPx(context, 70.0F));
		failureInfo.setLayoutParams(failureInfoParams);
		// The text spans the full width at a fixed 70 dp height, centered both ways inside 8 dp
		// padding on every side, so longer messages wrap within that box.
		failureInfo.setGravity(Gravity.CENTER);
		failureInfo.setTextColor(Color.parseColor("#666666"));
		failureInfo.setPadding(ResourceHelper.dpToPx(context, 8.0F),
				ResourceHelper.dpToPx(context, 8.0F), ResourceHelper.dpToPx(context, 8.0F),
				ResourceHelper.dpToPx(context, 8.0F));
		failureInfo.setTextSize(16);
		failureInfo.setText(Strings.PAY_FAILURE);
		// The text set just above is only the initial content; the message is reached through this
		// id.
		failureInfo.setId(ResIds.RESULT_MESSAGE);

		linearLayout.addView(failureInfo);

		return linearLayout;
	}

	/**
	 * The row sits 16 dp below the message box and holds two buttons that share its width.
	 */
	private View createButtonRow(Context context) {
		LinearLayout belowButton = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				ResourceHelper.scaledSize(context, FormDimens.SIDE_PADDING),
				ResourceHelper.dpToPx(context, 16.0F),
				ResourceHelper.scaledSize(context, FormDimens.SIDE_PADDING), 0);
		belowButton.setLayoutParams(layoutParams);
		belowButton.setOrientation(LinearLayout.HORIZONTAL);

		Button payagainBtn = new Button(context);

		LinearLayout.LayoutParams payagainBtnParams = new LinearLayout.LayoutParams(
				0,
				ResourceHelper.dpToPx(context,
						44.0F));
		// Width 0 with weight 1 on both buttons splits the row evenly; with only one visible it
		// takes the full row, since GONE children get no share.
		payagainBtnParams.weight = 1;
		payagainBtn.setLayoutParams(payagainBtnParams);
		payagainBtn.setBackgroundColor(ResourceHelper.getColor(context,
				"ll_pay_again_bgcolor"));
		payagainBtn.setTextSize(16.0F);
		payagainBtn.setTextColor(ResourceHelper.getColor(context,
				"ll_pay_again_textcolor"));
		payagainBtn.setText(Strings.PAY_AGAIN);
		payagainBtn.setId(ResIds.PAY_AGAIN_BUTTON);
		// Both buttons start GONE, so the row takes no height until one of them is shown through
		// its id.
		payagainBtn.setVisibility(View.GONE);

		Button backBtn = new Button(context);

		LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
				0,
				ResourceHelper.dpToPx(context,
						44.0F));
		backBtnParams.weight = 1;
		// The 6 dp left margin is the gap between the two buttons when both are visible.
		backBtnParams.setMargins(
				ResourceHelper.dpToPx(context,
						6.0F), 0, 0, 0);
		backBtn.setLayoutParams(backBtnParams);
		backBtn.setBackgroundColor(ResourceHelper.getColor(context,
				"ll_pay_back_bgcolor"));
		backBtn.setTextSize(16.0F);
		backBtn.setTextColor(ResourceHelper.getColor(context,
				"ll_pay_back_textcolor"));
		// Unlike the other labels, this text is read from resources by name through
		// ResourceHelper.getString.
		backBtn.setText(ResourceHelper.getString(context, "ll_pay_back_text"));
		backBtn.setId(ResIds.PAY_BACK_BUTTON);
		backBtn.setVisibility(View.GONE);

		belowButton.addView(payagainBtn);
		belowButton.addView(backBtn);

		return belowButton;
	}

	/**
	 * The navigation bar is a 44 dp white strip, 10 dp below the buttons with 8 dp side margins,
	 * laying out an icon and a back button in a RelativeLayout.
	 */
	private View createNavigationBar(Context context) {

		RelativeLayout navigationBar = new RelativeLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResourceHelper.dpToPx(context,
						44.0F));
		layoutParams.setMargins(
				ResourceHelper.dpToPx(context, 8.0F),
				ResourceHelper.dpToPx(context,
						10.0F),
				ResourceHelper.dpToPx(context,
						8.0F), 0);
		navigationBar.setLayoutParams(layoutParams);
		navigationBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// Gravity CENTER on the RelativeLayout centers the icon and button together as a group
		// within the strip.
		navigationBar.setGravity(Gravity.CENTER);
		navigationBar.setId(ResIds.NAVIGATION_BAR);
		// The bar starts GONE and is shown only through its NAVIGATION_BAR id.
		navigationBar.setVisibility(View.GONE);

		ImageView leftImage = new ImageView(context);

		LinearLayout.LayoutParams leftImageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		leftImageParams.gravity = Gravity.CENTER_VERTICAL;
		leftImage.setLayoutParams(leftImageParams);
		leftImage.setBackgroundDrawable(null);
		leftImage.setImageDrawable(ResourceHelper.getDrawable(context,
				300116));
		// The back button's RIGHT_OF rule looks up this id among the bar's children, so the icon
		// has to keep it and stay in the same RelativeLayout.
		leftImage.setId(ResIds.NAVIGATION_ICON);

		Button gobackBtn = new Button(context);

		RelativeLayout.LayoutParams gobackBtnParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Placing the button right of the icon, 8 dp away and vertically centered, keeps the pair
		// side by side.
		gobackBtnParams.addRule(RelativeLayout.RIGHT_OF, ResIds.NAVIGATION_ICON);
		gobackBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		gobackBtnParams.setMargins(ResourceHelper.dpToPx(context, 8F), 0, 0,
				0);
		gobackBtn.setLayoutParams(gobackBtnParams);
		// A null background leaves only grey text, so the button reads as a link on the white
		// strip; it has no id set here.
		gobackBtn.setBackgroundDrawable(null);
		gobackBtn.setTextColor(ResourceHelper.getColor(context,
				"ll_dialog_btn_gray"));
		gobackBtn.setText(Strings.GO_BACK);
		gobackBtn.setTextSize(16.0F);

		navigationBar.addView(leftImage);
		navigationBar.addView(gobackBtn);

		return navigationBar;

	}
}
