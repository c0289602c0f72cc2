/*
 * Builds the whole bank-card payment screen in code rather than from XML. The constructor stacks a
 * TitleView above a ScrollView, and each private init method creates one section, styles it and
 * returns it to its caller to add, so the order of addView calls is the order on screen. Widgets
 * that other code needs get an id through setId, which is how findViewById can reach them once
 * this layout is attached. Several sections are created GONE, so they take no space and show
 * nothing until their visibility is changed; the class keeps no fields and no state beyond the
 * views it builds.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * Root of the screen: a vertical LinearLayout whose only two direct children are the title bar and
 * the scroll area, so the title stays fixed while everything below it scrolls.
 */
public class PayMainLayout extends LinearLayout {
	public PayMainLayout(Context context){
		super(context);
		LayoutParams   layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		this.setOrientation(LinearLayout.VERTICAL);
		// The background colour is looked up by name through FuncUtils.getCustomColor, so the
		// string must match a name that helper can resolve.
		this.setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));
		TitleView titleView = new TitleView(context);
		this.addView(titleView);
		
		// A ScrollView may hold only one direct child, so all scrollable content goes into
		// scroll_child below instead of being added to the ScrollView itself.
		ScrollView mScrollView = new ScrollView(context);
		LayoutParams mScrollView_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mScrollView.setLayoutParams(mScrollView_layoutParams);
		// The scrollbar is drawn over the content rather than in its own padding, and the next
		// line turns the vertical bar off, so no bar shows while the form scrolls.
		mScrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mScrollView.setVerticalScrollBarEnabled(false);
		this.addView(mScrollView);
		
		LinearLayout scroll_child = new LinearLayout(context);
		LayoutParams scroll_child_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scroll_child.setLayoutParams(scroll_child_layoutParams);
		scroll_child.setOrientation(LinearLayout.VERTICAL);
		// This is the ScrollView's single child. Each further section is added to scroll_child,
		// never to mScrollView.
		mScrollView.addView(scroll_child);
		
		// The scroll content is, top to bottom: the goods header, a one-unit grey divider, then
		// the bank card section. Reordering these calls reorders the screen.
		scroll_child.addView(initPayTitle(context));
		
		View mView = new View(context);
		LayoutParams mView_LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 1));
		mView.setLayoutParams(mView_LayoutParams);
		mView.setBackgroundColor(Color.parseColor("#d7d7d7"));
		scroll_child.addView(mView);

		
		scroll_child.addView(initBankCardInfo(context));
	}
	
	/**
	 * Returns a fixed-height white horizontal bar with the goods name on the left and the price on
	 * the right. Both TextViews start empty and are reachable through the ids ll_goods_name and
	 * ll_goods_price.
	 */
	private View initPayTitle(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 80));
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundResource(android.R.color.white);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView ll_goods_name = new TextView(context);
		// Width 0 with weight 1 makes LinearLayout measure the price first and give the name all
		// the width left over. Example: a 720 px row, a price needing 200 px and a 30 px left
		// margin leave 720 - 200 - 30 = 490 px for the name.
		LayoutParams ll_goods_name_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		ll_goods_name_layoutParams.setMargins(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		ll_goods_name_layoutParams.weight = 1.0f;
		ll_goods_name_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		ll_goods_name.setLayoutParams(ll_goods_name_layoutParams);
		// A long name wraps to at most two lines and then ends in an ellipsis, keeping it inside
		// the fixed bar height.
		ll_goods_name.setEllipsize(TextUtils.TruncateAt.END);
		ll_goods_name.setMaxLines(2);
		ll_goods_name.setTextColor(Color.parseColor(R.color.ll_tv_color));
		ll_goods_name.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		ll_goods_name.setId(R.id.ll_goods_name);
		
		
		TextView ll_goods_price = new TextView(context);
		// The price box fills the row's height, and the bottom margin below shortens it. Because
		// its text is centred in that shortened box, the price sits half a margin above the row's
		// true middle.
		LayoutParams ll_goods_price_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll_goods_price_layoutParams.setMargins(0, 0, 0, FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around));
		ll_goods_price.setLayoutParams(ll_goods_price_layoutParams);
		ll_goods_price.setGravity(Gravity.CENTER);
		ll_goods_price.setTextColor(Color.parseColor(R.color.ll_tv_color));
		ll_goods_price.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_goods_price));
		ll_goods_price.setId(R.id.ll_goods_price);
		
		mLinearLayout.addView(ll_goods_name);
		mLinearLayout.addView(ll_goods_price);
		
		
		return mLinearLayout;
	}
	
	/**
	 * Stacks the six card-entry sections in the order of the addView calls below. Four of the six
	 * (bank type, choose bank, card details, pay action) are created GONE, so at first only the
	 * support hint and the card number row are visible.
	 */
	private View initBankCardInfo(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		// With a null background the container is transparent, so the activity background colour
		// set in the constructor shows through between the rows.
		mLinearLayout.setBackgroundDrawable(null);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		//初始化支持银行卡提示部分.
		mLinearLayout.addView(initBankSupportHint(context));
		//初始化银行卡号.
		mLinearLayout.addView(initBankCardNo(context));
		//初始化银行卡类型.
		mLinearLayout.addView(initBankType(context));
		//初始化选择银行卡类型
		mLinearLayout.addView(initChooseBankType(context));
		//初始化银行卡的其余信息.
		mLinearLayout.addView(initBankCardDetail(context));
		//初始化下一步支付部分.
		mLinearLayout.addView(initPayAction(context));
		
		
		return mLinearLayout;
	}
	
	/**
	 * Hint row: a label that takes the remaining width on the left and a blue text on the right,
	 * each with its own id so other code can change or react to them.
	 */
	private View initBankSupportHint(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Unlike the rows below, which use dimension resources, these margins come straight from
		// dip2px values. Changing ll_layout_margin_around therefore does not move this row.
		mLinearLayout_layoutParams.setMargins(FuncUtils.dip2px(context, 10.3f), FuncUtils.dip2px(context, 20), FuncUtils.dip2px(context, 10.3f), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(null);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.weight = 1;
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_use_bankcard);
		mTextView.setBackgroundDrawable(null);
		mTextView.setId(R.id.ll_tv_paytype_hint);
		
		TextView supportbanknumb = new TextView(context);
		LayoutParams supportbanknumb_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		supportbanknumb.setLayoutParams(supportbanknumb_layoutParams);
		supportbanknumb.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		supportbanknumb.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		supportbanknumb.setText(R.string.ll_support_banknumb);
		supportbanknumb.setBackgroundDrawable(null);
		supportbanknumb.setId(R.id.ll_tv_support_bank);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(supportbanknumb);
		
		return mLinearLayout;
	}
	
	/**
	 * Card number row: a bordered box of height ll_ed_height holding a fixed-width label and the
	 * number field.
	 */
	private View initBankCardNo(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		// setAddStatesFromChildren(true) makes the row's drawable state follow its children. The
		// row's background is therefore drawn in the focused or pressed state of the field inside
		// it, which is why the border sits on the row while the field's own background is cleared.
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		
		TextView mTextView = new TextView(context);
		LayoutParams layoutParams =  new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_bankcard_number);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		
		
		InputEditText mInputEditText = new InputEditText(context);
		// MATCH_PARENT inside a horizontal LinearLayout gives the field only the width still
		// unused after the label, which is measured first. This works only because the label is
		// added before the field.
		LayoutParams mInputEditText_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setHint(R.string.ll_bankcard_number_hint);
		// TYPE_CLASS_NUMBER brings up a digit keyboard, and the length filter caps the entry at 23
		// characters. setFilters replaces the widget's whole filter array, so any further filter
		// must go into this same array.
		mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mInputEditText.setBackgroundDrawable(null);
		InputFilter[] filters = {new InputFilter.LengthFilter(23)};
		mInputEditText.setFilters(filters);
		mInputEditText.setId(R.id.ll_bankcard_number);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		
		return mLinearLayout;
	}
	
	/**
	 * Bank type row: created GONE with id ll_layout_bankcard_type so it can be shown later. It
	 * holds an empty bank-name text and a state icon, and has no border, unlike the input rows.
	 */
	private View initBankType(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The top gap comes from dip2px(context, 9.3f) rather than ll_ed_margin_top, so this row
		// does not follow changes to that dimension.
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 9.3f), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(null);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_bankcard_type);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.weight = 1;
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_bankname_size));
		mTextView.setId(R.id.ll_bankcard_name);
		
		// The icon is 20 units high with a right padding, so it keeps its wrap-content width at
		// the right end while the weighted name takes the rest.
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setId(R.id.ll_bankcard_state);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300104));
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * Choose-bank row: a bordered, initially GONE row with a blue prompt text and an icon. The
	 * icon uses the same drawable id as the ID-type selector icon in initIDCardType. The row
	 * contains no editable child, so it does not call setAddStatesFromChildren.
	 */
	private View initChooseBankType(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 16), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_choose_bankcard);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.weight = 1;
		// CENTER_VERTICAL in the child's layout params centres the text box within the row's fixed
		// height, because the box itself only wraps its content.
		mTextView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_choose_bankcard_type);
		mTextView.setId(R.id.ll_choose_bank);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300105));
		mImageView.setId(R.id.ll_choose_bank_img);
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * Detail block: a GONE container holding, in order, name, ID type, ID number, validity, CVV2
	 * and phone rows, then a hint text. The name, validity and CVV2 rows are also GONE themselves.
	 * Making only this container visible therefore reveals the ID type, ID number and phone rows;
	 * the other three need their own visibility changed as well.
	 */
	private View initBankCardDetail(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		mLinearLayout.setId(R.id.ll_layout_bank_info);
		mLinearLayout.setVisibility(View.GONE);
		
		mLinearLayout.addView(initUserName(context));
		mLinearLayout.addView(initIDCardType(context));
		mLinearLayout.addView(initUserIDCardNO(context));
		mLinearLayout.addView(InitValitTime(context));
		mLinearLayout.addView(initCVV2(context));
		mLinearLayout.addView(initPhoneNo(context));
		
		// Orange hint line, created GONE and with no text set here. Its margins match the input
		// rows so it lines up under them when shown.
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setTextColor(Color.parseColor("#ff8400"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setId(R.id.ll_add_para_hint);
		mTextView.setVisibility(View.GONE);
		mLinearLayout.addView(mTextView);
		
		return mLinearLayout;
	}

	/**
	 * Pay action block: one GONE container holding the SMS code row, the agreement row and the
	 * next button, so changing this single view's visibility shows or hides all three. The help
	 * text inside the agreement row stays GONE on its own.
	 */
	private View initPayAction(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setId(R.id.ll_payaction_layout);
		mLinearLayout.setVisibility(View.GONE);
		
		//初始化授权码.
		mLinearLayout.addView(initAuthCode(context));
		//初始化协议.
		mLinearLayout.addView(initProtocal(context));
		//初始化下一步按钮.
		Button mButton = new Button(context);
		LayoutParams mButton_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		// The 20-unit bottom margin leaves space below the button at the end of the scroll
		// content. The 26-unit top margin separates the button from the agreement row.
		mButton_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 26), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 20));
		mButton.setLayoutParams(mButton_layoutParams);
		mButton.setBackgroundDrawable(FuncUtils.getDrawable(context,300103));
		// The next button starts disabled, so it cannot be pressed until some code calls
		// setEnabled(true) on R.id.ll_next_button.
		mButton.setEnabled(false);
		mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
		mButton.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_btn_size));
		mButton.setText(R.string.ll_next);
		mButton.setId(R.id.ll_next_button);
		mLinearLayout.addView(mButton);
		
		return mLinearLayout;
	}
	
	/**
	 * Name row: created GONE, holding a fixed-width label, a weighted name field and a state icon.
	 * It follows the same bordered, focus-sharing pattern as the card number row.
	 */
	private View initUserName(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.GONE);
		
		
		mLinearLayout.setId(R.id.ll_layout_username);
		
		
		TextView mTextView = new TextView(context);
		// Every input row uses ll_tv_width for its label, so the fields in those rows start at the
		// same horizontal position and line up down the form.
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width),LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_bankcard_name);
		
		InputEditText mInputEditText = new InputEditText(context);
		// Width 0 with weight 1 lets the field take what the label and icon leave. Example: a 600
		// px row with a 200 px label and a 40 px icon gives the field 360 px.
		LayoutParams mInputEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1.0f;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_bankcard_name_hint);
		mInputEditText.setId(R.id.ll_username);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300104));
		mImageView.setId(R.id.ll_username_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * ID type row: explicitly VISIBLE, so only its GONE parent hides it. It shows a label, a
	 * non-editable value text and a selector icon rather than an input field.
	 */
	private View initIDCardType(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.VISIBLE);
		
		mLinearLayout.setId(R.id.ll_layout_idcardtype);
		
		TextView mTextView = new TextView(context);
		// The extra 20 is in raw pixels and is not passed through dip2px. This row's value text
		// therefore starts 20 px to the right of the fields in the other rows, whatever the screen
		// density.
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width)+20,LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_identity_type);
		
		TextView nTextView = new TextView(context);
		LayoutParams nTextView_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		nTextView_layoutParams.weight = 1.0f;
		nTextView.setLayoutParams(nTextView_layoutParams);
		nTextView.setGravity(Gravity.CENTER_VERTICAL);
		nTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		nTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		// The value starts as the ll_bankcard_idcard string, the same resource the ID number row
		// uses as its label. The id ll_tv_idcardtype lets other code replace it.
		nTextView.setText(R.string.ll_bankcard_idcard);
		nTextView.setId(R.id.ll_tv_idcardtype);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300105));
		mImageView.setId(R.id.ll_img_idcardtype_select);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(nTextView);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * ID number row: visible within its hidden parent, with a restricted input field and a state
	 * icon whose id is ll_idcard_state.
	 */
	private View initUserIDCardNO(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.VISIBLE);

		mLinearLayout.setId(R.id.ll_layout_idcardno);
		
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width),LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_bankcard_idcard);
		mTextView.setId(R.id.ll_tv_idcardno_tt);
		
		InputEditText mInputEditText = new InputEditText(context);
		LayoutParams mInputEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1.0f;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_bankcard_idcard_hint);
		// The listener's accepted set is the ten digits plus x and X.
		mInputEditText.setKeyListener(new NumberKeyListener(){
			@Override
			protected char[] getAcceptedChars() {
				char[] mychar = {'0','1','2','3','4','5','6','7','8','9','x','X'};
				return mychar;
			}
			@Override
			public int getInputType() {
				// setKeyListener also takes the input type from the listener. Returning
				// TYPE_CLASS_TEXT therefore gives a text keyboard on which X can be typed, while
				// the accepted-character set still limits what the listener takes.
				return InputType.TYPE_CLASS_TEXT;
			}
		});
		// At most 18 characters. setSingleLine keeps the entry on one line, so Enter does not add
		// a line break.
		InputFilter[] filters = {new InputFilter.LengthFilter(18)};
		mInputEditText.setFilters(filters);
		mInputEditText.setSingleLine(true);
		mInputEditText.setId(R.id.ll_user_idcard);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300104));
		mImageView.setId(R.id.ll_idcard_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * Validity row: created GONE. Its value is a blue, non-editable TextView with no text here,
	 * and it is reachable through ll_credit_valid_time.
	 */
	private View InitValitTime(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_credit_validtime);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_credit_valid_time);
		
		TextView mTextView2 = new TextView(context);
		LayoutParams mTextView2_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mTextView2_layoutParams.weight = 1.0f;
		mTextView2.setLayoutParams(mTextView2_layoutParams);
		mTextView2.setGravity(Gravity.CENTER_VERTICAL);
		mTextView2.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		mTextView2.setBackgroundDrawable(null);
		mTextView2.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView2.setId(R.id.ll_credit_valid_time);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300104));
		mImageView.setId(R.id.ll_valittime_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mTextView2);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * CVV2 row: created GONE, holding a label, a masked three-digit field and a state icon.
	 */
	private View initCVV2(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setId(R.id.ll_layout_credit_cvv2);
		mLinearLayout.setVisibility(View.GONE);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_credit_cvv2);
		
		InputEditText mInputEditText = new InputEditText(context);
		// MATCH_PARENT with weight 1 still ends up filling only the leftover width. LinearLayout
		// first sums label + full row + icon, then gives the negative excess to the weighted
		// field. Example: a 600 px row, 200 px label and 40 px icon sum to 840; the excess of -240
		// shrinks the field to 360 px.
		LayoutParams mInputEditText_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1.0f;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_credit_cvv2_hint);
		// Three characters at most. This array replaces the widget's whole filter list, as in the
		// card number row.
		InputFilter[] filters = {new InputFilter.LengthFilter(3)};
		mInputEditText.setFilters(filters);
		mInputEditText.setSingleLine(true);
		mInputEditText.setId(R.id.ll_credit_cvv2);
		mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// The password transformation only changes what is drawn: the digits appear as dots while
		// getText still returns the real digits.
		mInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300104));
		mImageView.setId(R.id.ll_cvv2_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * Phone row: VISIBLE by default, unlike the name, validity and CVV2 rows, so it shows as soon
	 * as the detail block does.
	 */
	private View initPhoneNo(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setId(R.id.ll_layout_phoneno);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_phone_number);
		
		InputEditText mInputEditText = new InputEditText(context);
		LayoutParams mInputEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1.0f;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_phone_numer_hint);
		mInputEditText.setKeyListener(new NumberKeyListener(){
			@Override
			protected char[] getAcceptedChars() {
				// The listener's accepted set is digits only. getInputType below returns
				// TYPE_CLASS_PHONE, which setKeyListener applies so a phone keypad is offered.
				char[] mychar = {'0','1','2','3','4','5','6','7','8','9'};
				return mychar;
			}
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
		});
		// The cap is 13 characters, which leaves room beyond a bare digit string.
		InputFilter[] filters = {new InputFilter.LengthFilter(13)};
		mInputEditText.setFilters(filters);
		mInputEditText.setSingleLine(true);
		mInputEditText.setId(R.id.ll_phone_number);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context,300104));
		mImageView.setId(R.id.ll_phone_state);
		// Its state icon starts GONE, unlike the icons in the other input rows, so the field gets
		// the icon's space until the icon is shown.
		mImageView.setVisibility(View.GONE);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**
	 * SMS code row: an outer row without a border holds a bordered inner box (label plus code
	 * field) and a fixed-width button beside it.
	 */
	private View initAuthCode(Context context){
		LinearLayout mParentLinearLayout = new LinearLayout(context);
		LayoutParams mParentLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mParentLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mParentLinearLayout.setLayoutParams(mParentLinearLayout_layoutParams);
		mParentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout mLinearLayout = new LinearLayout(context);
		// Weight 1 with width 0 gives the inner box the outer row's width minus the button's
		// dip2px(context, 88) width.
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.weight = 1.0f;
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		// Focus-state sharing goes on the inner box, not the outer row, because the inner box is
		// the part that carries the border.
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context,300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context,R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_auth_code);
		
		// Inside the box, the code field again has width 0 with weight 1, so it fills the space
		// after the fixed-width label.
		InputSmsEditText mInputSmsEditText = new InputSmsEditText(context);
		LayoutParams mInputSmsEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputSmsEditText_layoutParams.weight = 1.0f;
		mInputSmsEditText.setLayoutParams(mInputSmsEditText_layoutParams);
		// The 8-unit right padding keeps the typed code off the box's right edge, which sits
		// directly beside the button.
		mInputSmsEditText.setPadding(0, 0, FuncUtils.dip2px(context, 8),0);
		mInputSmsEditText.setBackgroundDrawable(null);
		mInputSmsEditText.setHint(R.string.ll_auth_code_hint);
		mInputSmsEditText.setSingleLine(true);
		mInputSmsEditText.setId(R.id.ll_auth_code);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputSmsEditText);
		
		
		Button mButton = new Button(context);
		LayoutParams mButton_layoutParams = new LayoutParams(FuncUtils.dip2px(context, 88), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mButton.setLayoutParams(mButton_layoutParams);
		mButton.setBackgroundDrawable(FuncUtils.getDrawable(context,300103));
		// The resend button starts disabled. Its padding is cleared to 0 so its label has the full
		// width of the narrow button.
		mButton.setEnabled(false);
		mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
		mButton.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_textview_size));
		mButton.setText(R.string.ll_button_obtain);
		mButton.setId(R.id.ll_resend_button);
		mButton.setPadding(0, 0, 0, 0);
		
		mParentLinearLayout.addView(mLinearLayout);
		mParentLinearLayout.addView(mButton);
		
		return mParentLinearLayout;
	}

	/**
	 * Agreement row: an agreement TextView with no text set here on the left, and a help text on
	 * the right that is created GONE.
	 */
	private View initProtocal(Context context){
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.VISIBLE);			
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_tv_agreement));
		mTextView.setId(R.id.ll_agreement);
		TextView nTextView = new TextView(context);
		LayoutParams nTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		// The help text takes the remaining width with weight 1, and Gravity.RIGHT pushes its text
		// to the right end. Its right margin adds to the row's own right margin, so it sits
		// further in than the rows above.
		nTextView_layoutParams.weight = 1.0f;
		nTextView_layoutParams.setMargins(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),  0);
		nTextView.setLayoutParams(nTextView_layoutParams);
		nTextView.setBackgroundDrawable(null);
		nTextView.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		nTextView.setTextSize(FuncUtils.getDimenSize(context,R.dimen.ll_tv_agreement));
		nTextView.setText(R.string.ll_help_hint);
		nTextView.setGravity(Gravity.RIGHT);
		nTextView.setId(R.id.ll_help);
		nTextView.setVisibility(View.GONE);
	
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(nTextView);
		
		return mLinearLayout;
	}
}
