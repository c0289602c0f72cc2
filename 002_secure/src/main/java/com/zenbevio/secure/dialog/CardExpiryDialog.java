/*
 * Collects the extra card details that a payment reply asks for through its "add_pay_para" mask,
 * and resubmits the card. The constructor copies the card. On the first show(), buildDialog lays
 * out the rows the mask enables and wires the listeners. validateInputs writes what was typed into
 * both the original card and its copy. submit then sends the copy through ExpirySubmitRequest,
 * whose start fires the listener given to setOnDoneListener.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.CardInfoView;
import com.zenbevio.secure.ui.ProgressIndicator;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CommonUtils;

import java.util.Calendar;
import java.util.Locale;

public class CardExpiryDialog implements View.OnClickListener {
    Context context = null;
    private PayDialog dialog = null;

    /**
     * The last month picker shown, kept so that showExpiryPicker does not open a second one while
     * it is visible.
     */
    private Dialog pickerDialog;

    private BankCard card;
    /**
     * The copy made by CommonUtils.copyCard is the card that submit sends. card is the caller's
     * object, which validateInputs also updates.
     */
    private BankCard cardCopy;
    /**
     * Read only by buildContent; it must not be null, since length() is called on it.
     */
    private String fieldMask;
    PayContext saler;

    private String phone;
    private String idNo;
    /**
     * Must be set before submit's request starts, because ExpirySubmitRequest.onStart calls it
     * without a null check.
     */
    OnDoneListener onDone;

    /**
     * Captured when the object is created, so the default expiry text and the picker's starting
     * month are the year and month of that moment.
     */
    final Calendar calendar = Calendar.getInstance();
    private TextView titleView;

    private EditText cvv2Input;
    private EditText pinInput;
    private EditText idInput;
    private EditText phoneInput;
    TextView expiryView;

    private LinearLayout cvv2Layout;
    private LinearLayout pinLayout;
    private LinearLayout expiryLayout;
    private LinearLayout idLayout;

    boolean picked = false;

    public CardExpiryDialog(Context context, PayContext saler, BankCard card,
                            String bankName, String bindID, String fieldMask) {
        this.context = context;
        this.saler = saler;
        this.card = card;
        this.cardCopy = CommonUtils.copyCard(this.card, this.saler);
        // The phone value is the first element that submit sends, and the order's userId replaces
        // an empty bankName. bindID becomes idNo, the second element.
        if (!TextUtils.isEmpty(bankName)) {
            this.phone = bankName;
        } else {
            this.phone = this.saler.getPayOrder().userId;
        }
        this.idNo = bindID;
        this.fieldMask = fieldMask;
    }

    /**
     * buildContent must run before bindListeners, which uses idInput and expiryView found there.
     * The body view is attached only after all wiring is done.
     */
    private void buildDialog() {
        this.dialog = new PayDialog(this.context);
        CardInfoView view = new CardInfoView(this.context);
        this.buildContent(view);

        this.bindListeners();

        this.dialog.addButton(new CardExpiryButtonListener(this),
                Strings.BUTTON_TEXT, new ProgressIndicator(
                        this.context));

        this.dialog.setupHeader();
        // A pay_product of "2" selects the alternate header title; any other value gets the normal
        // one.
        if (this.saler.getPayRequest().pay_product.equals("2")) {
            this.dialog.setHeaderTitle(Strings.ALT_TITLE);
        } else {
            this.dialog.setHeaderTitle(Strings.TITLE);
        }

        this.dialog.setLogo(CommonUtils.getDrawableIdByName(this.context, "ll_dialog_logo"));
        this.dialog.setHeaderButton(CommonUtils.getDrawableId(this.context, 300114), new CardExpiryHeaderListener(this));

        this.dialog.setBody(view);
        this.dialog.setOnCancelListener(new CardExpiryCancelListener(this));
    }

    private void buildContent(View contentView) {
        titleView = (TextView) contentView.findViewById(ResIds.CARD_TITLE);

        // The highlighted part holds the card's tail digits, the bank name, and a debit label when
        // cardtype is "0" or a credit label otherwise. Html.fromHtml renders the font color.
        String title = String.format(Locale.getDefault(), Strings.CARD_TITLE_FORMAT, "<font color='#fe5000'> 尾号" + CommonUtils.cardTail(card.cardno) + " "
                + card.bankname
                + (card.cardtype.equals("0") ? "借记卡  "
                : "信用卡  ") + "</font>");
        titleView.setText(Html.fromHtml(title));

        cvv2Input = (EditText) contentView.findViewById(ResIds.CVV2_INPUT);
        pinInput = (EditText) contentView.findViewById(ResIds.PIN_INPUT);
        idInput = (EditText) contentView.findViewById(ResIds.ID_INPUT);
        phoneInput = (EditText) contentView.findViewById(ResIds.PHONE_INPUT);
        this.expiryView = (TextView) contentView.findViewById(ResIds.EXPIRY_TEXT);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1. Single digits are padded, so March gives
        // "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        String mon = "" + month;
        if (month < 10) {
            mon = "0" + month;
        }
        String yearStr = year + "";
        this.expiryView.setText(String.format(Locale.getDefault(), Strings.EXPIRY_FORMAT, mon, yearStr));

        this.cvv2Layout = (LinearLayout) contentView.findViewById(ResIds.CVV2_LAYOUT);
        this.pinLayout = (LinearLayout) contentView.findViewById(ResIds.PIN_LAYOUT);
        this.expiryLayout = (LinearLayout) contentView.findViewById(ResIds.EXPIRY_LAYOUT);
        this.expiryLayout.setOnClickListener(this);

        this.idLayout = (LinearLayout) contentView.findViewById(ResIds.ID_LAYOUT);
        if (this.fieldMask.length() < 7) {
            return;
        }
        // 字段掩码第 1、3、5、6 位依次控制各输入项是否显示
        int cnt = 0;
        // A fieldMask shorter than seven characters, including "" from a missing "add_pay_para",
        // leaves the layout as built. Only '1' shows a field; other characters leave the layout as built.
        if (this.fieldMask.charAt(1) == '1') {
            this.cvv2Layout.setVisibility(View.VISIBLE);
            cnt++;

        }
        if (this.fieldMask.charAt(3) == '1') {
            this.pinLayout.setVisibility(View.VISIBLE);
            cnt++;
        }
        if (this.fieldMask.charAt(5) == '1') {
            this.idLayout.setVisibility(View.VISIBLE);
            cnt++;
        }

        if (this.fieldMask.charAt(6) == '1') {
            cnt++;
            this.expiryLayout.setVisibility(View.VISIBLE);
        }
        // Three or more shown rows enlarge the content to 220dp. For example, the mask "0101011"
        // has '1' at positions 1, 3, 5 and 6, giving cnt 4.
        if (cnt >= 3) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = CommonUtils.dip2px(this.context, 220.0F);
            contentView.setLayoutParams(params);
        }
    }

    private void bindListeners() {
        this.idInput.addTextChangedListener(new CardExpiryIdWatcher(this));
        this.expiryView.setOnFocusChangeListener(new ExpiryFocusListener(this));
    }

    /**
     * The dialog is built once and reused, so a later show() keeps earlier input and the same
     * listeners.
     */
    public void show() {
        if (this.dialog == null) {
            this.buildDialog();
        }
        this.dialog.show();
    }

    /**
     * Checks the visible rows in the order CVV2, PIN, ID, expiry, and at the first empty one shows
     * a toast and returns false. Values from rows already checked stay written to both cards. It
     * returns true only when at least one row is visible and none is empty; with no row visible it
     * returns false.
     */
    final boolean validateInputs() {
        boolean re = false;
        if (this.cvv2Layout.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(this.cvv2Input
                    .getText().toString().trim())) {
                CommonUtils.showToast(this.context,
                        Strings.EMPTY_CVV2, Toast.LENGTH_SHORT);
                return false;
            } else {

                // Written to both cards so that the caller's card and the submitted copy agree.
                this.card.cvv2 = this.cvv2Input.getText().toString()
                        .trim();
                this.cardCopy.cvv2 = this.cvv2Input.getText().toString()
                        .trim();

                re = true;
            }
        }

        if (this.pinLayout.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(this.pinInput
                    .getText().toString().trim())) {
                CommonUtils.showToast(this.context,
                        Strings.EMPTY_PIN, Toast.LENGTH_SHORT);
                return false;
            } else {
                this.card.idCard = this.pinInput.getText().toString().trim();
                this.cardCopy.idCard = this.pinInput.getText().toString()
                        .trim();
                re = true;
            }
        }

        if (this.idLayout.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(this.idInput
                    .getText().toString().trim())) {
                CommonUtils.showToast(this.context,
                        Strings.EMPTY_ID_NO, Toast.LENGTH_SHORT);
                return false;
            } else {
                this.card.acctname = this.idInput.getText().toString().trim();
                this.cardCopy.acctname = this.idInput.getText().toString()
                        .trim();

                re = true;
            }
        }

        if (this.expiryLayout.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(this.expiryView.getText()
                    .toString().trim())) {
                CommonUtils.showToast(this.context, "请输入有效期",
                        Toast.LENGTH_SHORT);
                return false;
            } else {
                String s = this.expiryView.getText().toString();
                // 控件文本为月、年顺序，卡片有效期按年月存储
                s = s.replace(" ", "");
                // Reorders by position: the two characters just before the last one go in front of
                // the first two. Stripped text shorter than three characters makes substring
                // throw.
                s = s.substring(s.length() - 3, s.length() - 1) + s.substring(0, 2);
                this.card.validate = s;
                this.cardCopy.validate = this.card.validate;
                re = true;
            }
        }

        return re;
    }

    /**
     * Sends the copy rather than the caller's card, with phone, idNo, an empty third element and
     * "1" as the fourth; no validation happens here.
     */
    final void submit() {
        ExpirySubmitRequest task = new ExpirySubmitRequest(this,
                this.context, this.saler, this.cardCopy, Strings.CARD_VERIFY_MESSAGE);

        task.request(new String[]{this.phone, this.idNo, "", "1"});
    }

    public void dismiss() {
        CommonUtils.dismissDialog(this.dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the expiry row is registered with this listener in buildContent; clicks on other
        // views are ignored.
        if (v == this.expiryLayout) {
            this.showExpiryPicker();
        }
    }

    public void showExpiryPicker() {
        // The starting values come from the creation-time calendar, not from the expiry text shown
        // now.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // A visible picker is left alone, so repeated taps do not stack pickers.
        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
            return;
        }
        this.pickerDialog = MonthPickerDialog.show(this.context, year, month,
                new ExpiryDateListener(this));
    }

    public void setOnDoneListener(OnDoneListener callback) {
        this.onDone = callback;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

}
