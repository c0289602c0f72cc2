/*
 * Builds the body of a month/year picker in code: one horizontal row holding a month column and a
 * year column, centred by two weighted spacers with a fixed 20 dp gap between them. Each column
 * stacks a plus image, a value text cell and a reduce image, and each of these gets an R.id so
 * other code can find it, attach click handlers and set the shown value; this class sets no text
 * and no listeners itself. All sizes pass through FuncUtils.dip2px, so they are given in dp and
 * scale with screen density.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

public class DateSelectDialogLayout extends FrameLayout {

	/**
	 * Fills the parent's width and wraps its height, so the height comes from the single 151 dp
	 * row added below.
	 */
	public DateSelectDialogLayout(Context context) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);

		addView(initChild(context));
	}

	/**
	 * Builds the row in left-to-right order: left spacer, month column, gap, year column, right
	 * spacer. The two side spacers have width 0 and weight 1, so they split the leftover width
	 * equally and keep the columns centred; e.g. on a 360 dp wide row the columns and gap take 96
	 * + 20 + 96 = 212 dp, and each spacer gets (360 - 212) / 2 = 74 dp.
	 */
	private View initChild(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		// 151 dp is the 117 dp column height plus its 17 dp top and bottom margins, so the columns
		// fill the row's height exactly; change these numbers together.
		LayoutParams mLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 151));
		mLinearLayout.setLayoutParams(mLayoutParams);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		View leftSpacer = new View(context);
		LinearLayout.LayoutParams leftSpacer_LayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		leftSpacer_LayoutParams.weight = 1;
		leftSpacer.setLayoutParams(leftSpacer_LayoutParams);
		mLinearLayout.addView(leftSpacer);

		mLinearLayout.addView(initMonth(context));
		View middleSpacer = new View(context);
		LinearLayout.LayoutParams middleSpacer_LayoutParams = new LinearLayout.LayoutParams(
				FuncUtils.dip2px(context, 20), LayoutParams.WRAP_CONTENT);
		middleSpacer.setLayoutParams(middleSpacer_LayoutParams);
		mLinearLayout.addView(middleSpacer);

		mLinearLayout.addView(initYear(context));
		View rightSpacer = new View(context);
		LinearLayout.LayoutParams rightSpacer_LayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		rightSpacer_LayoutParams.weight = 1;
		rightSpacer.setLayoutParams(rightSpacer_LayoutParams);
		mLinearLayout.addView(rightSpacer);

		return mLinearLayout;
	}

	/**
	 * Builds the month column: a 96 x 117 dp vertical box with the plus image on top, the value
	 * text in the middle and the reduce image at the bottom, all on one shared background
	 * drawable.
	 */
	private View initMonth(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				FuncUtils.dip2px(context, 96), FuncUtils.dip2px(context, 117));
		mLayoutParams.setMargins(0, FuncUtils.dip2px(context, 17), 0,
				FuncUtils.dip2px(context, 17));
		mLinearLayout.setLayoutParams(mLayoutParams);
		mLinearLayout
				.setBackgroundDrawable(FuncUtils.getDrawable(context, 300109));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		ImageView month_plus = new ImageView(context);
		LinearLayout.LayoutParams month_plus_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 36));
		month_plus.setLayoutParams(month_plus_LayoutParams);
		month_plus.setScaleType(ScaleType.CENTER_INSIDE);
		month_plus.setImageDrawable(FuncUtils.getDrawable(context, 300110));
		month_plus.setId(R.id.ll_date_month_plus);

		TextView mTextView = new TextView(context);
		// Height 0 with weight 1 gives the text cell whatever the two 36 dp images leave: 117 - 36
		// - 36 = 45 dp.
		LinearLayout.LayoutParams mTextView_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mTextView_LayoutParams.weight = 1;
		mTextView.setLayoutParams(mTextView_LayoutParams);
		mTextView.setBackgroundDrawable(FuncUtils.getDrawable(context, 300112));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.parseColor("#ff333333"));
		// The one-argument setTextSize is in sp, so this text follows the user's font scale, while
		// the box sizes around it stay fixed in dp.
		mTextView.setTextSize(28);
		mTextView.setId(R.id.ll_date_month_text);

		ImageView month_reduce = new ImageView(context);
		LinearLayout.LayoutParams month_reduce_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 36));
		month_reduce.setLayoutParams(month_reduce_LayoutParams);
		month_reduce.setScaleType(ScaleType.CENTER_INSIDE);
		month_reduce.setImageDrawable(FuncUtils.getDrawable(context, 300111));
		month_reduce.setId(R.id.ll_date_month_reduce);

		// The order of the addView calls sets the top-to-bottom order: plus, text, reduce.
		mLinearLayout.addView(month_plus);
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(month_reduce);
		return mLinearLayout;
	}

	/**
	 * Builds the year column with the same sizes, drawables and text style as initMonth; only the
	 * three ids differ. A change to one column's look usually has to be made in both methods.
	 */
	private View initYear(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				FuncUtils.dip2px(context, 96), FuncUtils.dip2px(context, 117));
		mLayoutParams.setMargins(0, FuncUtils.dip2px(context, 17), 0,
				FuncUtils.dip2px(context, 17));
		mLinearLayout.setLayoutParams(mLayoutParams);
		mLinearLayout
				.setBackgroundDrawable(FuncUtils.getDrawable(context, 300109));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		ImageView month_plus = new ImageView(context);
		LinearLayout.LayoutParams month_plus_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 36));
		month_plus.setLayoutParams(month_plus_LayoutParams);
		month_plus.setScaleType(ScaleType.CENTER_INSIDE);
		month_plus.setImageDrawable(FuncUtils.getDrawable(context, 300110));
		// These ll_date_year_* ids are what separate the year controls from the month controls,
		// which otherwise use identical views.
		month_plus.setId(R.id.ll_date_year_plus);

		TextView mTextView = new TextView(context);
		LinearLayout.LayoutParams mTextView_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mTextView_LayoutParams.weight = 1;
		mTextView.setLayoutParams(mTextView_LayoutParams);
		mTextView.setBackgroundDrawable(FuncUtils.getDrawable(context, 300112));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.parseColor("#ff333333"));
		mTextView.setTextSize(28);
		mTextView.setId(R.id.ll_date_year_text);

		ImageView month_reduce = new ImageView(context);
		LinearLayout.LayoutParams month_reduce_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 36));
		month_reduce.setLayoutParams(month_reduce_LayoutParams);
		month_reduce.setScaleType(ScaleType.CENTER_INSIDE);
		month_reduce.setImageDrawable(FuncUtils.getDrawable(context, 300111));
		month_reduce.setId(R.id.ll_date_year_reduce);

		mLinearLayout.addView(month_plus);
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(month_reduce);
		return mLinearLayout;
	}

}
