package com.zenbevio.secure.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.BankCardNoEdit;
import com.zenbevio.secure.widget.BankCardStateImageView;
import com.zenbevio.secure.widget.BasePayInfoTipImageView;
import com.zenbevio.secure.widget.CAPTCHAEdit;
import com.zenbevio.secure.widget.CVVEdit;
import com.zenbevio.secure.widget.CVVStateImageView;
import com.zenbevio.secure.widget.ChooseBankCardTextView;
import com.zenbevio.secure.widget.ChooseBankImageView;
import com.zenbevio.secure.widget.HelpTextView;
import com.zenbevio.secure.widget.IDInfoImageView;
import com.zenbevio.secure.widget.IDNumberEdit;
import com.zenbevio.secure.widget.IDValidEdit;
import com.zenbevio.secure.widget.LLCheckBox;
import com.zenbevio.secure.widget.PhoneNumberEdit;
import com.zenbevio.secure.widget.PhoneStateImageView;
import com.zenbevio.secure.widget.SupportBankNumberTextView;
import com.zenbevio.secure.ui.KeyboardAwareLayout;
import com.zenbevio.secure.widget.UserNameEdit;
import com.zenbevio.secure.widget.ValidTimeStateImageView;
import com.zenbevio.secure.widget.ValidTimeTextView;

/**
 * 键盘切换器: the new-card pay page (009 PayMainLayout) as its own root (id KEYBOARD_LAYOUT),
 * telling a listener when the soft keyboard opens or closes. The plain inputs and icons of the
 * 009 layout are replaced by the page's widget classes; the form container holds, in this order,
 * the account block (name, ID type, ID number), the SMS code row, the ID validity row, the card
 * validity row, the CVV2 row, the phone row and the extra hint, because the page puts them back in
 * that order; the repayment lines go under the goods line.
 */
public class KeyboardLayout extends PayMainLayout {

    public static final int KEYBOARD_STATE_INIT = KeyboardAwareLayout.KEYBOARD_STATE_INIT;
    public static final int KEYBOARD_STATE_SHOW = KeyboardAwareLayout.KEYBOARD_STATE_SHOW;
    public static final int KEYBOARD_STATE_HIDE = KeyboardAwareLayout.KEYBOARD_STATE_HIDE;

    /**
     * stateType is KEYBOARD_STATE_INIT on the first layout, then KEYBOARD_STATE_SHOW when the
     * view gets shorter (keyboard opened) and KEYBOARD_STATE_HIDE when it gets taller again.
     */
    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int stateType);
    }

    private OnKeyboardStateListener listener;

    public KeyboardLayout(Context context) {
        super(context);
        setId(ResourceIds.IdRes.KEYBOARD_LAYOUT);

        ViewReplacer.replace(this, ResourceIds.IdRes.CARD_NO_EDIT, new BankCardNoEdit(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.BANK_CARD_STATE, new BankCardStateImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.CHOOSE_BANK_CARD, new ChooseBankCardTextView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.CHOOSE_BANK_IMAGE, new ChooseBankImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.SUPPORT_BANK_NUMBER, new SupportBankNumberTextView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.USER_NAME_EDIT, new UserNameEdit(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.ID_INFO_STATE, new IDInfoImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.ID_NUMBER_EDIT, new IDNumberEdit(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.ID_INFO_STATE2, new IDInfoImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.VALID_TIME, new ValidTimeTextView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.VALID_TIME_STATE, new ValidTimeStateImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.CVV_EDIT, new CVVEdit(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.CVV_STATE, new CVVStateImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.PHONE_EDIT, new PhoneNumberEdit(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.PHONE_STATE, new PhoneStateImageView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.CAPTCHA_EDIT, new CAPTCHAEdit(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.HELP_TEXT, new HelpTextView(context));

        LinearLayout form = (LinearLayout) findViewById(ResourceIds.IdRes.FORM_CONTAINER);

        //开户名: name, ID type and ID number rows in one block
        LinearLayout acctName = new LinearLayout(context);
        acctName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        acctName.setOrientation(LinearLayout.VERTICAL);
        acctName.setId(ResourceIds.IdRes.ACCT_NAME_LAYOUT);
        View nameRow = (View) findViewById(ResourceIds.IdRes.USER_NAME_EDIT).getParent();
        // The block, not the row, is shown and hidden by the page.
        nameRow.setVisibility(View.VISIBLE);
        moveTo(acctName, nameRow);
        moveTo(acctName, findViewById(ResourceIds.IdRes.ID_TYPE_ROW));
        LinearLayout idNoRow = (LinearLayout) findViewById(ResourceIds.IdRes.ID_NUMBER_EDIT).getParent();
        moveTo(acctName, idNoRow);
        idNoRow.addView(initRowIcon(context, new ImageView(context), R.drawable.ll_icon_more,
                ResourceIds.IdRes.ID_INFO_HELP));
        form.addView(acctName, 0);

        //获得短信验证码: the code row moves from the action area into the form
        View captcha = (View) findViewById(ResourceIds.IdRes.SEND_SMS_BUTTON).getParent();
        captcha.setId(ResourceIds.IdRes.CAPTCHA_LAYOUT);
        ((ViewGroup) captcha.getParent()).removeView(captcha);
        form.addView(captcha, 1);

        //证件有效期
        form.addView(initIdValidRow(context), 2);

        //有效期的标题
        LinearLayout validDate = (LinearLayout) findViewById(ResourceIds.IdRes.VALID_DATE_LAYOUT);
        validDate.getChildAt(0).setId(ResourceIds.IdRes.VALID_DATE_HINT);

        //分期付款信息, under the goods line
        LinearLayout scrollChild = (LinearLayout) ((ScrollView) getChildAt(1)).getChildAt(0);
        scrollChild.addView(initRepayment(context), 1);
        scrollChild.addView(initRepaymentDetail(context), 2);
    }

    public void setOnkbdStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int state = KeyboardAwareLayout.stateOf(h, oldh);
        if (listener != null && state != 0) {
            listener.onKeyboardStateChanged(state);
        }
    }

    private static void moveTo(LinearLayout target, Object row) {
        View view = (View) row;
        ((ViewGroup) view.getParent()).removeView(view);
        target.addView(view);
    }

    /**
     * An icon at the end of an input row (the ID help icon, the ID validity tip): 20dp high,
     * centred, with the row's inner margin on its right.
     */
    private static View initRowIcon(Context context, ImageView mImageView, int drawableId, int id) {
        LinearLayout.LayoutParams mImageView_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dpToPx(context, 20));
        mImageView_layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mImageView.setLayoutParams(mImageView_layoutParams);
        mImageView.setPadding(0, 0, UiHelper.getDimenDpById(context, R.dimen.ll_ed_margin_around), 0);
        mImageView.setImageDrawable(UiHelper.getDrawableById(context, drawableId));
        mImageView.setId(id);
        return mImageView;
    }

    /**
     * 证件有效期: label, validity input, "long term" box and the tip icon; hidden until the ID
     * help icon is tapped.
     */
    private View initIdValidRow(Context context) {
        int margin_around = UiHelper.getDimenDpById(context, R.dimen.ll_layout_margin_around);
        LinearLayout mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mLinearLayout_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.getDimenDpById(context, R.dimen.ll_ed_height));
        mLinearLayout_layoutParams.setMargins(margin_around,
                UiHelper.getDimenDpById(context, R.dimen.ll_ed_margin_top), margin_around, 0);
        mLinearLayout.setLayoutParams(mLinearLayout_layoutParams);
        mLinearLayout.setAddStatesFromChildren(true);
        mLinearLayout.setBackgroundDrawable(UiHelper.getDrawableById(context, R.drawable.ll_edittext_border_selector));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(ResourceIds.IdRes.ID_VALID_ROW);

        TextView mTextView = new TextView(context);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(
                UiHelper.getDimenDpById(context, R.dimen.ll_tv_width), LinearLayout.LayoutParams.MATCH_PARENT));
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(UiHelper.getDimenDpById(context, R.dimen.ll_ed_margin_around), 0, 0, 0);
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(UiHelper.getDimenFromTable(context, R.dimen.ll_textview_size));
        mTextView.setText("证件有效期");

        IDValidEdit mIDValidEdit = new IDValidEdit(context);
        LinearLayout.LayoutParams mIDValidEdit_layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mIDValidEdit_layoutParams.weight = 1.0f;
        mIDValidEdit.setLayoutParams(mIDValidEdit_layoutParams);
        mIDValidEdit.setBackgroundDrawable(null);
        mIDValidEdit.setHint("请输入证件有效期");
        mIDValidEdit.setId(ResourceIds.IdRes.ID_VALID_EDIT);

        LLCheckBox mCheckBox = new LLCheckBox(context);
        LinearLayout.LayoutParams mCheckBox_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCheckBox_layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mCheckBox.setLayoutParams(mCheckBox_layoutParams);
        mCheckBox.setText("长期有效");
        mCheckBox.setId(ResourceIds.IdRes.LONG_TERM_CHECK);

        View mImageView = initRowIcon(context, new BasePayInfoTipImageView(context),
                R.drawable.ll_info_sign_selector, ResourceIds.IdRes.ID_VALID_TIP);

        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mIDValidEdit);
        mLinearLayout.addView(mCheckBox);
        mLinearLayout.addView(mImageView);
        return mLinearLayout;
    }

    /**
     * 分期付款信息: goods name, amount and plan of an instalment order; hidden by default.
     */
    private View initRepayment(Context context) {
        LinearLayout mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setBackgroundColor(Color.WHITE);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = UiHelper.getDimenDpById(context, R.dimen.ll_ed_margin_around);
        mLinearLayout.setPadding(padding, padding, padding, padding);
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(ResourceIds.IdRes.REPAYMENT_LAYOUT);

        mLinearLayout.addView(initRepaymentText(context, ResourceIds.IdRes.REPAYMENT_NAME));
        mLinearLayout.addView(initRepaymentText(context, ResourceIds.IdRes.REPAYMENT_AMOUNT));
        mLinearLayout.addView(initRepaymentText(context, ResourceIds.IdRes.REPAYMENT_PLAN));
        return mLinearLayout;
    }

    private View initRepaymentText(Context context, int id) {
        TextView mTextView = new TextView(context);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setTextColor(Color.parseColor(R.color.ll_tv_color));
        mTextView.setTextSize(UiHelper.getDimenFromTable(context, R.dimen.ll_textview_size));
        mTextView.setId(id);
        return mTextView;
    }

    /**
     * 还款方案: the link that opens the repayment plan; hidden by default.
     */
    private View initRepaymentDetail(Context context) {
        LinearLayout mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.RIGHT);
        int padding = UiHelper.getDimenDpById(context, R.dimen.ll_ed_margin_around);
        mLinearLayout.setPadding(padding, padding, padding, 0);
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.setId(ResourceIds.IdRes.REPAYMENT_DETAIL_LAYOUT);

        TextView mTextView = new TextView(context);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setTextSize(UiHelper.getDimenFromTable(context, R.dimen.ll_textview_size));
        mTextView.setId(ResourceIds.IdRes.REPAYMENT_DETAIL);
        mLinearLayout.addView(mTextView);
        return mLinearLayout;
    }
}
