/*
 * Builds a bank-card binding form entirely in code, with no XML layout: a title bar, then a
 * ScrollView that holds a thin divider and one vertical block of card fields. Each private init
 * method builds one row or group and returns it, and the constructor and initBankCardInfo stack
 * these in a fixed order. Most groups start GONE and the action buttons start disabled, so other
 * code must look the views up by the ids set here and change their visibility and enabled state.
 * No listeners are attached in this class.
 */
package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.widget.InputEditText;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * Inside this LinearLayout subclass, the bare name LayoutParams resolves to
 * LinearLayout.LayoutParams, which is why the weight and gravity fields can be set on the params
 * built in every method below.
 */
public class SignQuickLayout extends LinearLayout {
	
	/**
	 * Builds the whole view tree at once. The helper calls order the children top to bottom, so
	 * the screen is ready as soon as the constructor returns.
	 */
	public SignQuickLayout(Context context) {
		super(context);
		// The root fills its parent on both axes, so the title and the scroll area share the full
		// screen height.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		this.setOrientation(VERTICAL);
		// The background colour comes from FuncUtils.getCustomColor under the key "ll_bg_activity"
		// rather than from a literal, so it follows whatever that helper resolves.
		this.setBackgroundColor(FuncUtils.getCustomColor(context, "ll_bg_activity"));
		
		//标题
		TitleView titleView = new TitleView(context);
		// The title is added directly to the root, before and outside the ScrollView, so it stays
		// fixed while the form below it scrolls.
		this.addView(titleView);
		
		//滑动控件
		ScrollView mScrollView = new ScrollView(context);
		// With WRAP_CONTENT height the ScrollView takes only the height of its content, up to
		// whatever space the title leaves below it.
		LayoutParams mScrollView_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mScrollView.setLayoutParams(mScrollView_layoutParams);
		mScrollView.setScrollBarStyle(8);
		this.addView(mScrollView);
		
		//scroll子view
		LinearLayout scroll_child = new LinearLayout(context);	
		// A ScrollView accepts a single direct child. This vertical layout is that child and
		// carries every row of the form.
		LayoutParams scroll_child_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scroll_child.setLayoutParams(scroll_child_layoutParams);
		scroll_child.setOrientation(VERTICAL);
		// The inner layout is attached before it has children; the divider and the card block are
		// added to it afterwards.
		mScrollView.addView(scroll_child);
		
		//横线
		View mView = new View(context);
		// The divider is one unit high through dip2px and spans the full width, separating the
		// title from the form.
		LayoutParams mView_LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.dip2px(context, 1));
		mView.setLayoutParams(mView_LayoutParams);
		mView.setBackgroundColor(Color.parseColor("#d7d7d7"));
		scroll_child.addView(mView);
		
		// Everything below the divider comes from initBankCardInfo, so to reorder or add sections,
		// change that method rather than this constructor.
		scroll_child.addView(initBankCardInfo(context));
	}
	
	/**银行卡信息*/
	private View initBankCardInfo(Context context) {
		// The vertical container that holds every form section. The order of the addView calls
		// below is the on-screen order from top to bottom.
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(null);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The hint row and the card-number row are the only children here that are not set to GONE
		// when built. The bank-type, choose-type, detail and action groups all start hidden.
		mLinearLayout.addView(initBankSupportHint(context));
		
		mLinearLayout.addView(initBankCardNo(context));
		mLinearLayout.addView(initBankType(context));
		// The choose-type row sits between the bank-name row and the detail block, so whichever of
		// the two the caller reveals appears just below the card-number field.
		mLinearLayout.addView(initChooseBankType(context));
		mLinearLayout.addView(initBankCardDetail(context));
		mLinearLayout.addView(initPayAction(context));
		
		return mLinearLayout;
	}
	
	private View initBankSupportHint(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The margins go through dip2px with literal values, 10.3 on the sides and 20 on top,
		// instead of the dimen resources the input rows use, so this hint lines up slightly
		// differently from the boxed rows.
		mLinearLayout_layoutParams.setMargins(FuncUtils.dip2px(context, 10.3f), FuncUtils.dip2px(context, 20), FuncUtils.dip2px(context, 10.3f), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(null);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView mTextView = new TextView(context);
		// A zero width with weight 1 makes the text view take all of the row's horizontal space,
		// since it is the row's only child.
		LayoutParams mTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.weight = 1;
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_use_bindquick);
		mTextView.setBackgroundDrawable(null);
		// The id lets other code find this hint and change its text, which is otherwise
		// R.string.ll_use_bindquick.
		mTextView.setId(R.id.ll_tv_paytype_hint);
		
		mLinearLayout.addView(mTextView);
		
		return mLinearLayout;
	}
	
	/**银行卡号*/
	private View initBankCardNo(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		// The row height is fixed from the ll_ed_height dimen. The label and the edit box below
		// use MATCH_PARENT height, so both fill that fixed height.
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around),  FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		// setAddStatesFromChildren makes the row's drawable show the focus and pressed states of
		// its edit box, so the whole boxed row reacts when the field is being typed in.
		mLinearLayout.setAddStatesFromChildren(true);
		// Drawable 300102 is the row background that every boxed input row in this class uses,
		// which keeps the rows looking alike.
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView mTextView = new TextView(context);
		// The label has a fixed width from ll_tv_width, so the labels of the input rows line up in
		// one column.
		LayoutParams layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_bankcard_number);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		
		InputEditText mInputEditText = new InputEditText(context);
		// No weight is set here. The edit box comes after the fixed-width label, so it fills the
		// width the label leaves.
		LayoutParams mInputEditText_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setHint(R.string.ll_bankcard_number_hint);
		// TYPE_CLASS_NUMBER brings up the numeric keyboard. Unlike the ID and phone rows, no
		// custom key listener restricts the characters.
		mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mInputEditText.setBackgroundDrawable(null);
		// The LengthFilter caps the text at 23 characters, whether typed or pasted; extra input is
		// cut off at the filter.
		InputFilter[] filters = { new LengthFilter(23) };
		mInputEditText.setFilters(filters);
		// Other code reads the card number through the id ll_bankcard_number.
		mInputEditText.setId(R.id.ll_bankcard_number);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		
		return mLinearLayout;
	}
	
	//银行卡类型
	private View initBankType(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 9.3f), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(null);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The bank-name row starts GONE and takes no space until other code sets it visible by the
		// id ll_layout_bankcard_type.
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_bankcard_type);
		
		TextView mTextView = new TextView(context);
		// The name text takes the remaining width through weight 1, which pushes the state icon to
		// the right edge.
		LayoutParams mTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.weight = 1;
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_bankname_size));
		// No text is set here. The bank name has to be filled in later through the id
		// ll_bankcard_name.
		mTextView.setId(R.id.ll_bankcard_name);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setId(R.id.ll_bankcard_state);
		// Drawable 300104 is the same state icon used on the name, ID-number, validity, CVV2 and
		// phone rows. Its id ll_bankcard_state lets other code swap it.
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mImageView);
		return mLinearLayout;
	}
	
	/**选择银行卡类型*/
	private View initChooseBankType(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		// This row has the same fixed height and boxed background as the input rows, but it holds
		// only a label and an arrow icon, so it acts as a tappable selector.
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 16), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The selector starts GONE. Other code shows it through the id ll_layout_choose_bankcard.
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_choose_bankcard);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.weight = 1;
		// Vertical centring comes from the layout gravity in the params, because the label is
		// WRAP_CONTENT tall inside a fixed-height row.
		mTextView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		// The text uses the custom "ll_stand_blue_color" colour, as the other tappable texts in
		// this class do, such as the validity value and the help text.
		mTextView.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_choose_bankcard_type);
		mTextView.setId(R.id.ll_choose_bank);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		// Drawable 300105 is the icon also used on the ID-type row, the two rows that are choices
		// rather than typed fields.
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300105));
		mImageView.setId(R.id.ll_choose_bank_img);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**银行卡详细信息*/
	private View initBankCardDetail(Context context) {
		// Groups the cardholder detail rows in one vertical container, so the whole group can be
		// shown or hidden at once through the id ll_layout_bank_info.
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setId(R.id.ll_layout_bank_info);
		// The container starts GONE, so even the rows inside it that are set VISIBLE stay hidden
		// until this container is shown.
		mLinearLayout.setVisibility(View.GONE);
		
		// The rows run name, ID type, ID number, validity, CVV2, then phone. Name, validity and
		// CVV2 also start GONE, each with its own id, so they can be shown one by one inside the
		// group.
		mLinearLayout.addView(initUserName(context));
		mLinearLayout.addView(initIDCardType(context));
		mLinearLayout.addView(initUserIDCardNO(context));
		mLinearLayout.addView(InitValitTime(context));
		mLinearLayout.addView(initCVV2(context));
		mLinearLayout.addView(this.initPhoneNo(context));
		
		// A notice line placed after all the detail rows, with the same side and top margins as
		// the boxed rows so it lines up with them.
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTextView_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		// The "#ff8400" text colour makes this notice stand out from the grey "#666666" and
		// ll_tv_color texts used elsewhere.
		mTextView.setTextColor(Color.parseColor("#ff8400"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setId(R.id.ll_add_para_hint);
		// Hidden by default and given no text. Other code fills and shows it through the id
		// ll_add_para_hint.
		mTextView.setVisibility(View.GONE);
		
		mLinearLayout.addView(mTextView);
		
		return mLinearLayout;
	}
	
	/**验证码等布局未显示前所在的view*/
	private View initPayAction(Context context) {
		// Holds the SMS-code row, the agreement row and the next button, so the final step appears
		// as one unit when the id ll_payaction_layout is made visible.
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setId(R.id.ll_payaction_layout);
		// Starts GONE like the detail block, so on first display the form shows only the hint and
		// the card-number row.
		mLinearLayout.setVisibility(View.GONE);
		
		// The auth-code row comes before the agreement row, so the agreement text sits between the
		// code field and the next button.
		mLinearLayout.addView(this.initAuthCode(context));
		mLinearLayout.addView(this.initProtocal(context));
		
		Button mButton = new Button(context);
		LayoutParams mButton_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		// The button's margins differ from the rows': 26 above through dip2px, and 20 below, which
		// keeps space between the button and the bottom of the scroll content.
		mButton_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 26), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.dip2px(context, 20));
		mButton.setLayoutParams(mButton_layoutParams);
		// Drawable 300103 is also the background of the resend button in initAuthCode. Both
		// buttons take their text colour from FuncUtils.getCustomButtonTextColor.
		mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
		// The button starts disabled, so other code must enable it through the id ll_next_button
		// before it can be pressed.
		mButton.setEnabled(false);
		mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
		mButton.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_btn_size));
		mButton.setText(R.string.ll_next);
		mButton.setId(R.id.ll_next_button);
		
		mLinearLayout.addView(mButton);
		return mLinearLayout;
	}
	
	/**用户姓名*/
	private View initUserName(Context context) {
		// The cardholder-name row follows the same pattern as the other boxed rows: fixed height,
		// shared margins, drawable 300102 and states taken from its children.
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Unlike the ID-type and ID-number rows beside it, the name row starts GONE, so it has to
		// be shown on its own through the id ll_layout_username.
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_username);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_bankcard_name);
		
		InputEditText mInputEditText = new InputEditText(context);
		// A zero width with weight 1 gives the edit box whatever width remains between the fixed
		// label and the WRAP_CONTENT icon, so the icon stays at the right edge.
		LayoutParams mInputEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		// No input type or length filter is set, so the name field accepts free text of any
		// length.
		mInputEditText.setHint(R.string.ll_bankcard_name_hint);
		mInputEditText.setId(R.id.ll_username);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		// The icon ll_username_state starts visible with drawable 300104. Only the phone row hides
		// its icon at first.
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
		mImageView.setId(R.id.ll_username_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**身份证类型*/
	private View initIDCardType(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		// This row is built like the input rows, but its value is a plain TextView rather than an
		// edit box, so the user cannot type into it.
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The explicit VISIBLE only matters once the parent container ll_layout_bank_info is
		// shown, because that parent starts GONE.
		mLinearLayout.setVisibility(View.VISIBLE);
		mLinearLayout.setId(R.id.ll_layout_idcardtype);
		
		TextView mTextView = new TextView(context);
		// The label is 20 raw pixels wider than ll_tv_width, not scaled through dip2px. For
		// example, if ll_tv_width resolves to 200 px, this label is 220 px wide on every screen
		// density.
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width) + 20, LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_identity_type);
		
		// This value text uses weight 1 and starts with the R.string.ll_bankcard_idcard text.
		// Other code can replace it through the id ll_tv_idcardtype.
		TextView nTextView = new TextView(context);
		LayoutParams nTextView_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		nTextView_layoutParams.weight = 1;
		nTextView.setLayoutParams(nTextView_layoutParams);
		nTextView.setGravity(Gravity.CENTER_VERTICAL);
		nTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		nTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		nTextView.setText(R.string.ll_bankcard_idcard);
		// The label of the ID-number row shows the same ll_bankcard_idcard string, so changing
		// that string changes both rows.
		nTextView.setId(R.id.ll_tv_idcardtype);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		// The selector icon ll_img_idcardtype_select uses drawable 300105, the same as the
		// choose-bank row.
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300105));
		mImageView.setId(R.id.ll_img_idcardtype_select);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(nTextView);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	
	/**用户身份证号*/
	private View initUserIDCardNO(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		// The same margin triple as the other detail rows, with ll_layout_margin_around on the
		// sides and ll_ed_margin_top above, keeps the rows evenly spaced.
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.VISIBLE);
		mLinearLayout.setId(R.id.ll_layout_idcardno);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_bankcard_idcard);
		// This label has an id, ll_tv_idcardno_tt, unlike the other row labels, so other code can
		// change its text.
		mTextView.setId(R.id.ll_tv_idcardno_tt);
		
		InputEditText mInputEditText = new InputEditText(context);
		LayoutParams mInputEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_bankcard_idcard_hint);
		// A NumberKeyListener both filters the keys and sets the keyboard type. Any character
		// outside getAcceptedChars is dropped as it is typed.
		mInputEditText.setKeyListener(new NumberKeyListener(){

			@Override
			protected char[] getAcceptedChars() {
				// Allows the ten digits plus lower-case and upper-case x. Any other letter or
				// symbol is rejected, even on a full keyboard.
				char[] mychar = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'x', 'X' };
				return mychar;
			}

			@Override
			public int getInputType() {
				// The TEXT input class is needed because a number-only keyboard would have no x
				// key.
				return EditorInfo.TYPE_CLASS_TEXT;
			}
		});
		// Input is capped at 18 characters. A 19th typed or pasted character is cut off by the
		// filter.
		InputFilter[] filters = { new LengthFilter(18) };
		mInputEditText.setFilters(filters);
		// Single-line mode keeps the Enter key from adding a line break to the ID number.
		mInputEditText.setSingleLine(true);
		mInputEditText.setId(R.id.ll_user_idcard);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
		mImageView.setId(R.id.ll_idcard_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	private View InitValitTime(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		// The validity row has the same fixed height and boxed background as the input rows, but
		// its value is a TextView, so the value must be set by code rather than typed.
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Starts GONE and is shown on its own through the id ll_layout_credit_validtime, inside
		// the detail container.
		mLinearLayout.setVisibility(View.GONE);
		mLinearLayout.setId(R.id.ll_layout_credit_validtime);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_credit_valid_time);
		
		// The value text starts empty and uses the blue custom colour, so it reads as something to
		// tap. Its content is set through the id ll_credit_valid_time.
		TextView mTextView2 = new TextView(context);
		LayoutParams mTextView2_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mTextView2_layoutParams.weight = 1;
		mTextView2.setLayoutParams(mTextView2_layoutParams);
		mTextView2.setGravity(Gravity.CENTER_VERTICAL);
		mTextView2.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		mTextView2.setBackgroundDrawable(null);
		mTextView2.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView2.setId(R.id.ll_credit_valid_time);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
		// The icon id ll_valittime_state keeps the spelling of the method name; code that looks
		// this icon up must use that exact id.
		mImageView.setId(R.id.ll_valittime_state);
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mTextView2);
		mLinearLayout.addView(mImageView);
		return mLinearLayout;
	}
	
	/**CVV2*/
	private View initCVV2(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setId(R.id.ll_layout_credit_cvv2);
		// The CVV2 row starts GONE, like the validity row, and is shown through the id
		// ll_layout_credit_cvv2.
		mLinearLayout.setVisibility(View.GONE);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_credit_cvv2);
		
		InputEditText mInputEditText = new InputEditText(context);
		// Both MATCH_PARENT width and weight 1 are set here, while the other weighted edit boxes
		// use zero width. The icon after it is WRAP_CONTENT.
		LayoutParams mInputEditText_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_credit_cvv2_hint);
		// The filter holds the CVV2 to at most 3 characters, whatever is typed or pasted.
		InputFilter[] filters = { new LengthFilter(3) };
		mInputEditText.setFilters(filters);
		mInputEditText.setSingleLine(true);
		mInputEditText.setId(R.id.ll_credit_cvv2);
		// The numeric input class brings up the number keyboard. No key listener is set, so the
		// accepted characters come from the input type alone.
		mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The password transformation shows each entered digit as a dot, while the value stored in
		// the field stays the plain digits.
		mInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
		mImageView.setId(R.id.ll_cvv2_state);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**手机号码*/
	private View initPhoneNo(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The phone row sets neither GONE nor VISIBLE, so it keeps the default visibility and
		// appears whenever the detail container is shown.
		mLinearLayout.setId(R.id.ll_layout_phoneno);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_phone_number);
		
		InputEditText mInputEditText = new InputEditText(context);
		LayoutParams mInputEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputEditText_layoutParams.weight = 1;
		mInputEditText.setLayoutParams(mInputEditText_layoutParams);
		mInputEditText.setBackgroundDrawable(null);
		mInputEditText.setHint(R.string.ll_phone_numer_hint);
		// As with the ID row, this listener sets both the allowed keys and the keyboard class
		// shown for the field.
		mInputEditText.setKeyListener(new NumberKeyListener(){
			
			@Override
			protected char[] getAcceptedChars() {
				// Only the ten digits are accepted, so characters a phone keypad can offer, such
				// as '+', '-' or spaces, are dropped.
				char[] mychar = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9'};
				return mychar;
			}
			
			@Override
			public int getInputType() {
				// TYPE_CLASS_PHONE opens the phone dial pad while the accepted characters above
				// still limit input to digits.
				return EditorInfo.TYPE_CLASS_PHONE;
			}
		});
		// Input is capped at 13 characters. A longer pasted value is cut to its first 13.
		InputFilter[] filters = { new LengthFilter(13) };
		mInputEditText.setFilters(filters);
		mInputEditText.setSingleLine(true);
		mInputEditText.setId(R.id.ll_phone_number);
		
		ImageView mImageView = new ImageView(context);
		LayoutParams mImageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, FuncUtils.dip2px(context, 20));
		mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mImageView.setLayoutParams(mImageView_layoutParams);
		mImageView.setPadding(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0);
		mImageView.setImageDrawable(FuncUtils.getDrawable(context, 300104));
		mImageView.setId(R.id.ll_phone_state);
		// Only the phone row hides its state icon at first; the icon takes no space until other
		// code shows it through the id ll_phone_state.
		mImageView.setVisibility(View.GONE);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputEditText);
		mLinearLayout.addView(mImageView);
		
		return mLinearLayout;
	}
	
	/**验证码*/
	private View initAuthCode(Context context) {
		// An outer horizontal row with no background of its own. It puts a boxed code-entry area
		// and a separate button side by side.
		LinearLayout mParentLinearLayout = new LinearLayout(context);
		LayoutParams mParentLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mParentLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mParentLinearLayout.setLayoutParams(mParentLinearLayout_layoutParams);
		mParentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);


		
		// The inner boxed area takes a zero width with weight 1, so it fills everything the
		// fixed-width button does not use.
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(0, FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mLinearLayout_layoutParams.weight = 1;
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		// This inner layout carries the row drawable and the child states, so only the code box,
		// and not the button beside it, lights up when the field is focused.
		mLinearLayout.setAddStatesFromChildren(true);
		mLinearLayout.setBackgroundDrawable(FuncUtils.getDrawable(context, 300102));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(FuncUtils.getDimenSizePix(context, R.dimen.ll_tv_width), LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setPadding(FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
		mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mTextView.setText(R.string.ll_auth_code);
		
		// InputSmsEditText is a different widget from the InputEditText used in the other rows.
		// Here it gets weight 1 to take the space right of the label.
		InputSmsEditText mInputSmsEditText = new InputSmsEditText(context);
		LayoutParams mInputSmsEditText_layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		mInputSmsEditText_layoutParams.weight = 1;
		mInputSmsEditText.setLayoutParams(mInputSmsEditText_layoutParams);
		// The right padding through dip2px keeps the typed code away from the edge of the box,
		// next to the button.
		mInputSmsEditText.setPadding(0, 0, FuncUtils.dip2px(context, 8), 0);
		mInputSmsEditText.setBackgroundDrawable(null);
		mInputSmsEditText.setHint(R.string.ll_auth_code_hint);
		mInputSmsEditText.setSingleLine(true);
		mInputSmsEditText.setId(R.id.ll_auth_code);
		
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mInputSmsEditText);
		
		Button mButton = new Button(context);
		// The button is fixed at 88 units wide through dip2px and at ll_ed_height tall, matching
		// the boxed rows.
		LayoutParams mButton_layoutParams = new LayoutParams(FuncUtils.dip2px(context, 88), FuncUtils.getDimenSizePix(context, R.dimen.ll_ed_height));
		mButton.setLayoutParams(mButton_layoutParams);
		mButton.setBackgroundDrawable(FuncUtils.getDrawable(context, 300103));
		// The resend button starts disabled, so other code must enable it through the id
		// ll_resend_button before a code can be requested.
		mButton.setEnabled(false);
		mButton.setTextColor(FuncUtils.getCustomButtonTextColor(context));
		mButton.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_textview_size));
		mButton.setText(R.string.ll_button_obtain);
		mButton.setId(R.id.ll_resend_button);
		// Zero padding leaves the full 88-unit width for the button label.
		mButton.setPadding(0, 0, 0, 0);
		
		// The boxed input is added before the button, so the button sits at the right end of the
		// row.
		mParentLinearLayout.addView(mLinearLayout);
		mParentLinearLayout.addView(mButton);
		
		return mParentLinearLayout;
	}
	
	/**免责声明*/
	private View initProtocal(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		LayoutParams mLinearLayout_layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The top margin comes from ll_autho_margin_top, not from the ll_ed_margin_top used by the
		// input rows, so this row's spacing can be set on its own.
		mLinearLayout_layoutParams.setMargins(FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), FuncUtils.getDimenSizePix(context, R.dimen.ll_autho_margin_top), FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setVisibility(View.VISIBLE);
		
		// The agreement text is WRAP_CONTENT and gets no text here. It must be filled through the
		// id ll_agreement, and until then it takes no width.
		TextView mTextView = new TextView(context);
		LayoutParams mTextView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams(mTextView_layoutParams);
		mTextView.setBackgroundDrawable(null);
		mTextView.setTextColor(Color.parseColor("#666666"));
		mTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_tv_agreement));
		mTextView.setId(R.id.ll_agreement);
		
		TextView nTextView = new TextView(context);
		LayoutParams nTextView_layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		nTextView_layoutParams.weight = 1;
		// The weighted help text fills the rest of the row, and its right margin keeps it inside
		// the row's own side margin.
		nTextView_layoutParams.setMargins(0, 0, FuncUtils.getDimenSizePix(context, R.dimen.ll_layout_margin_around), 0);
		nTextView.setLayoutParams(nTextView_layoutParams);
		nTextView.setBackgroundDrawable(null);
		nTextView.setTextColor(FuncUtils.getCustomColor(context, "ll_stand_blue_color"));
		nTextView.setTextSize(FuncUtils.getDimenSize(context, R.dimen.ll_tv_agreement));
		nTextView.setText(R.string.ll_help_hint);
		// Right gravity puts the help text at the far right of its weighted area, opposite the
		// agreement text.
		nTextView.setGravity(Gravity.RIGHT);
		nTextView.setId(R.id.ll_help);
		// The help link starts GONE. Other code shows it through the id ll_help, and the agreement
		// text can take the whole row until then.
		nTextView.setVisibility(View.GONE);
		
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(nTextView);
		return mLinearLayout;
	}
	
}
