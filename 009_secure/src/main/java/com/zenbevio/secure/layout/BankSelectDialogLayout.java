/*
 * Builds the bank card selection dialog as a vertical LinearLayout. It stacks a title bar from
 * initTitle, then a two-tab RadioGroup from initGroupButtons, then a divided ListView. The credit
 * card tab starts checked. The group, both buttons and the list carry ids so they can be found to
 * follow tab changes and fill the list.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;

/**
 * 选择银行卡对话框</br>
 */
public class BankSelectDialogLayout extends LinearLayout {

	public BankSelectDialogLayout(Context context) {
		super(context);

		// this
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(layoutParams);
			setOrientation(LinearLayout.VERTICAL);
		}

		// title
		{
			// A vertical LinearLayout draws its children top to bottom in the order they are
			// added. These three addView calls therefore fix the order: title, then tabs, then
			// list.
			addView(initTitle(context));
		}

		// group buttons
		{
			addView(initGroupButtons(context));
		}

		// listview 列表
		{
			ListView mListView = new ListView(context);
			AbsListView.LayoutParams mListView_LayoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			mListView.setLayoutParams(mListView_LayoutParams);
			mListView.setCacheColorHint(0); // 设置背景透明
			mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			mListView.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
			mListView.setDividerHeight(1);
			mListView.setFadingEdgeLength(0); // 删除渐变效果
			mListView.setId(R.id.card_list);
			addView(mListView);
		}
	}

	/**
	 * 初始化标题</br>
	 */
	private View initTitle(Context context) {
		// main layout
		RelativeLayout mRelativeLayout = new RelativeLayout(context);
		// The bar's height is read from the dimension resource ll_dialog_title_height through
		// FuncUtils.getDimenSizePix.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context,
						R.dimen.ll_dialog_title_height));
		mRelativeLayout.setLayoutParams(layoutParams);
		mRelativeLayout.setBackgroundColor(FuncUtils.getCustomColor(context,
				"ll_bankselect_title_bg"));
		mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);

		// text
		TextView mTextView = new TextView(context);
		RelativeLayout.LayoutParams mTextView_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The text fills the bar, with 10-unit side margins and centered gravity. The single-line
		// title stays centered and is cut at the margins instead of running to the edges.
		mTextView_layoutParams.setMargins(FuncUtils.dip2px(context, 10.0f), 0,
				FuncUtils.dip2px(context, 10.0f), 0);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setSingleLine();
		mTextView.setTextColor(FuncUtils.getCustomColor(context,
				"ll_dialog_title_text_color"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,
				R.dimen.ll_dialog_title_text_size));
		mTextView.setText(R.string.ll_bankcard_select);
		mTextView.setId(R.id.ll_dialog_title_text);

		// line
		View mView = new View(context);
		// This is a full-width view one pixel high, aligned to the bottom of the bar. It is the
		// separator between the title and the tabs.
		RelativeLayout.LayoutParams mView_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		mView_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mView.setLayoutParams(mView_layoutParams);
		mView.setBackgroundColor(FuncUtils.getCustomColor(context,
				"ll_bankselect_title_divider"));
		// add
		mRelativeLayout.addView(mTextView);
		// The line is added after the text, so it draws over the text's bottom edge where the two
		// overlap.
		mRelativeLayout.addView(mView);
		
		return mRelativeLayout;
	}

	/**
	 * 初始化选择信用卡/储蓄卡按钮</br>
	 */
	private View initGroupButtons(Context context) {
		// The RadioGroup makes the two tabs exclusive: checking one unchecks the other. The
		// group's checked id tells which card type is selected.
		RadioGroup mRadioGroup = new RadioGroup(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 46.0f));

		mRadioGroup.setLayoutParams(layoutParams);
		mRadioGroup.setOrientation(HORIZONTAL);
		mRadioGroup.setId(R.id.card_tab_rg);

		// button 1
		RadioButton credit_btn = new RadioButton(context);
		RadioGroup.LayoutParams credit_btn_LayoutParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 46.0f));
		// Both tabs have weight 1, so they split the row width equally.
		credit_btn_LayoutParams.weight = 1.0f;

		credit_btn.setLayoutParams(credit_btn_LayoutParams);
		credit_btn.setBackgroundDrawable(FuncUtils.getDrawable(context,
				300108));
		// This button is marked checked before it is added. When addView runs, the RadioGroup
		// records it as the checked child, so the credit tab starts selected.
		credit_btn.setChecked(true);
		// A transparent button drawable hides the usual radio circle. Only the background drawable
		// and the text are left to show which tab is selected.
		credit_btn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		credit_btn.setGravity(Gravity.CENTER);
		credit_btn.setText(R.string.ll_bankcard_credit);
		// The text color is a state-dependent list built from the ll_bankselect_text_select and
		// ll_bankselect_text_normal custom colors.
		credit_btn.setTextColor(FuncUtils.create2ColorStateList(
				FuncUtils.getCustomColor(context, "ll_bankselect_text_select"),
				FuncUtils.getCustomColor(context, "ll_bankselect_text_normal")));
		credit_btn.setTextSize(18.0f);
		credit_btn.setId(R.id.credit_card_rbtn);

		// button 2
		RadioButton debit_btn = new RadioButton(context);
		RadioGroup.LayoutParams debit_btn_LayoutParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 46.0f));
		debit_btn_LayoutParams.weight = 1.0f;

		debit_btn.setLayoutParams(debit_btn_LayoutParams);
		debit_btn.setBackgroundDrawable(FuncUtils.getDrawable(context,
				300108));
		debit_btn.setChecked(false);
		debit_btn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		debit_btn.setGravity(Gravity.CENTER);
		debit_btn.setText(R.string.ll_bankcard_debit);
		debit_btn.setTextColor(FuncUtils.create2ColorStateList(
				FuncUtils.getCustomColor(context, "ll_bankselect_text_select"),
				FuncUtils.getCustomColor(context, "ll_bankselect_text_normal")));
		debit_btn.setTextSize(18.0f);
		debit_btn.setId(R.id.debit_card_rbtn);

		// add
		mRadioGroup.addView(credit_btn);
		mRadioGroup.addView(debit_btn);
		
		return mRadioGroup;
	}

}
