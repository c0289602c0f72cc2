/*
 * Asks the user for the card details a payment still needs, then resends the payment with them. A
 * flag string picks which rows appear: holder name, ID number, CVV2 and expiry. The BaseDialog is
 * built lazily on the first show(), through initDialog, initView and then initEvent. The confirm
 * button runs fillCompleteKey, which writes the entered values into both the passed card and its
 * copy payBankCard. If that returns true, completeRequest sends payBankCard through a
 * PayRequestTask. Its callbacks dismiss the dialog and store the result, tell the listener an SMS
 * step follows, or open the failure screen.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.FormView;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayRequestTask;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.ButtonBright;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 补填支付信息对话框
 */
public class CompletePayInfoDialog implements View.OnClickListener {
    private Context mContext = null;
    private PayInfo mPayInfo;
    private BankCard mBankCard;
    /**
     * Copy made by UiHelper.copyBankCard from the passed card and pay info. It is the card sent in
     * completeRequest, and fillCompleteKey updates it alongside mBankCard.
     */
    private BankCard payBankCard;
    /**
     * First task parameter: the password argument, or the basic info's mod_passwd when that
     * argument is null or empty.
     */
    private String mTypePasswd;
    private String mPayPassword;
    private String add_pay_para;
    /**
     * When true, cancelling the dialog also stores a cancel PayResult in mPayInfo before the
     * listener is told.
     */
    private boolean exit_sdk = false;

    public interface CompleteSuccessListener {
        void onComplete();

        void onCancel();
    }

    private CompleteSuccessListener mCompleteSuccessListener;

    public CompletePayInfoDialog(Context context, PayInfo payInfo, BankCard bankCard,
                                 String password, String payPassword, String addpayPara) {
        mContext = context;
        mPayInfo = payInfo;
        mBankCard = bankCard;
        payBankCard = UiHelper.copyBankCard(mBankCard, mPayInfo);
        if (!TextUtils.isEmpty(password)) {
            mTypePasswd = password;
        } else {
            mTypePasswd = mPayInfo.getBasicInfo().mod_passwd;
        }
        mPayPassword = payPassword;
        add_pay_para = addpayPara;
    }

    /**
     * 信用卡对话框
     */
    private BaseDialog mBaseDialog = null;
    private TextView ll_complete_hint;
    private LinearLayout ll_layout_username;
    private LinearLayout ll_complete_idno_lay;
    private LinearLayout ll_layout_credit_validtime;
    private LinearLayout ll_layout_credit_cvv2;

    private TextView mValidTime;
    private EditText mUserName;
    private EditText mIdCard;
    private EditText mCvv2;

    private Dialog mDateSelectDialog;
    /**
     * Captured when this object is created and never advanced. It supplies the initial expiry
     * text, the picker's starting month and the earliest month the picker accepts.
     */
    private final Calendar cal = Calendar.getInstance();

    private void initDialog() {
        mBaseDialog = new BaseDialog(mContext);
        FormView formView = new FormView(mContext);
        // initView must run before initEvent, because the listeners attach to the fields that
        // initView assigns.
        initView(formView);
        initEvent();

        mBaseDialog.button(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is sent only when fillCompleteKey returns true: no visible row is
                // empty and at least one row is visible.
                if (fillCompleteKey()) {
                    completeRequest();
                }
            }
        }, ResourceIds.StringRes.confirm, new ButtonBright(mContext));
        // Called once, after the only button() call, so the foot holds just the confirm button.
        mBaseDialog.buildButtons();
        // pay_product must be non-null. The value "2" selects the alternate title.
        if (mPayInfo.getPayRequest().pay_product.equals("2")) {
            mBaseDialog.title(ResourceIds.StringRes.complete_title_product2);
        } else {
            mBaseDialog.title(ResourceIds.StringRes.complete_title);
        }
        mBaseDialog.titleIcon(UiHelper.loadDrawable(mContext, "ll_dialog_logo"));
        // The right title icon opens BaseActivity with the proxy extra "PayIntro".
        mBaseDialog.titleRightIcon(UiHelper.getDrawableById(mContext, 300114), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayIntro");
                mContext.startActivity(intent);
            }
        });
        mBaseDialog.view(formView);

        // A cancel listener fires on cancel, such as back or an outside touch, and not on
        // dismiss(). So the success paths that call dismiss() do not report a cancel.
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (exit_sdk) {
                    mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
                }
                // The listener is used without a null check, so setCompleteListner must be called
                // before the dialog can be cancelled.
                mCompleteSuccessListener.onCancel();
            }
        });
    }

    private void initView(View view) {
        // add_pay_para is read as a flag string. Zero-based positions 1, 3, 5 and 6 equal to '1'
        // show name, ID number, CVV2 and expiry. The string must be non-null; one shorter than 7
        // characters leaves the rows as built.
        int layOutCounts = 0;

        ll_complete_hint = (TextView) view.findViewById(ResourceIds.IdRes.complete_hint);
        // The card's last four digits, bank name and type label go into an HTML font span. A
        // cardtype of "0" gets the debit label and any other value the credit label; cardtype must
        // be non-null.
        String hintText = String.format(Locale.getDefault(), ResourceIds.StringRes.complete_hint_format,
                "<font color='#028ad7'> 尾号" + UiHelper.lastFour(mBankCard.cardno) + " "
                        + mBankCard.bankname
                        + (mBankCard.cardtype.equals("0") ? "借记卡  " : "信用卡  ") + "</font>");
        ll_complete_hint.setText(Html.fromHtml(hintText));

        mUserName = (EditText) view.findViewById(ResourceIds.IdRes.complete_username);
        mIdCard = (EditText) view.findViewById(ResourceIds.IdRes.complete_idcard);
        mCvv2 = (EditText) view.findViewById(ResourceIds.IdRes.complete_cvv2);
        mValidTime = (TextView) view.findViewById(ResourceIds.IdRes.complete_validtime);

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. The month is zero-padded, so month 3
        // becomes "03".
        int month = cal.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : "" + month;
        String yearStr = "" + year;
        mValidTime.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.valid_date_format, monthStr,
                yearStr));

        ll_layout_username = (LinearLayout) view.findViewById(ResourceIds.IdRes.complete_username_layout);
        ll_complete_idno_lay = (LinearLayout) view.findViewById(ResourceIds.IdRes.complete_idno_layout);
        ll_layout_credit_validtime = (LinearLayout) view.findViewById(ResourceIds.IdRes.complete_validtime_layout);
        // A tap anywhere on the expiry row reaches onClick, which opens the picker.
        ll_layout_credit_validtime.setOnClickListener(this);

        ll_layout_credit_cvv2 = (LinearLayout) view.findViewById(ResourceIds.IdRes.complete_cvv2_layout);

        if (add_pay_para.length() < 7)
            return;

        // 第2位为1时显示持卡人姓名
        if (add_pay_para.charAt(1) == '1') {
            ll_layout_username.setVisibility(View.VISIBLE);
            layOutCounts++;
        }

        // 第4位为1时显示身份证号
        if (add_pay_para.charAt(3) == '1') {
            ll_complete_idno_lay.setVisibility(View.VISIBLE);
            layOutCounts++;
        }

        // 第6位为1时显示CVV2
        if (add_pay_para.charAt(5) == '1') {
            ll_layout_credit_cvv2.setVisibility(View.VISIBLE);
            layOutCounts++;
        }

        // 第7位为1时显示有效期
        if (add_pay_para.charAt(6) == '1') {
            layOutCounts++;
            ll_layout_credit_validtime.setVisibility(View.VISIBLE);
        }

        // 修改高度
        if (layOutCounts >= 3) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            float dimen = 220.0F;
            int dp = UiHelper.dpToPx(mContext, dimen);
            params.height = dp;
            view.setLayoutParams(params);
        }
    }

    private void initEvent() {
        mCvv2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String cVV2 = s.toString();
                // An empty field does nothing.
                if (UiHelper.isEmpty(cVV2)) {
                    return;
                }

                int maxLength = 3;
                // When the third character is typed and the expiry row is visible, the picker
                // opens. This moves the user straight to the expiry after the CVV2. Each edit that
                // returns the length to 3 tries again, and selectDate's isShowing guard stops
                // pickers from stacking.
                if (cVV2.length() == maxLength) {
                    if (ll_layout_credit_validtime.getVisibility() == View.VISIBLE) {
                        selectDate();
                    }
                }

            }
        });
        // Opens the picker only on focus gain. The isShowing guard in selectDate keeps pickers from
        // stacking.
        mValidTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectDate();
                }
            }
        });
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }

        mBaseDialog.show();
    }

    /**
     * 检查填写的数据
     */
    private boolean fillCompleteKey() {
        // Stays false when no row is visible. The method then returns false with no toast, and
        // confirm does nothing.
        boolean hasFill = false;
        if (ll_layout_username.getVisibility() == View.VISIBLE) {
            // The first visible empty row shows its toast and stops the checks. Rows checked
            // before it may already have been written.
            if (!UiHelper.isEmpty(mUserName.getText().toString().trim())) {
                mBankCard.acctname = mUserName.getText().toString().trim();
                payBankCard.acctname = mUserName.getText().toString().trim();
                hasFill = true;
            } else {
                UiHelper.showToast(mContext, ResourceIds.StringRes.username_empty, Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (ll_complete_idno_lay.getVisibility() == View.VISIBLE) {
            if (!UiHelper.isEmpty(mIdCard.getText().toString().trim())) {
                mBankCard.idCard = mIdCard.getText().toString().trim();
                payBankCard.idCard = mIdCard.getText().toString().trim();
                hasFill = true;
            } else {
                UiHelper.showToast(mContext, ResourceIds.StringRes.idcard_empty, Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (ll_layout_credit_cvv2.getVisibility() == View.VISIBLE) {
            if (!UiHelper.isEmpty(mCvv2.getText().toString().trim())) {
                mBankCard.cvv2 = mCvv2.getText().toString().trim();
                payBankCard.cvv2 = mCvv2.getText().toString().trim();
                hasFill = true;
            } else {
                UiHelper.showToast(mContext, ResourceIds.StringRes.cvv2_empty, Toast.LENGTH_SHORT);
                return false;
            }
        }

        if (ll_layout_credit_validtime.getVisibility() == View.VISIBLE) {
            if (!UiHelper.isEmpty(mValidTime.getText().toString().trim())) {
                // After spaces are removed, the value is the two characters just before the last
                // one, followed by the first two. For a 9-character text, that is indexes 6–7 then
                // 0–1.
                String yearMonth = mValidTime.getText().toString().replace(" ", "");
                mBankCard.validate = yearMonth.substring(yearMonth.length() - 3,
                        yearMonth.length() - 1)
                        + yearMonth.substring(0, 2);
                payBankCard.validate = mBankCard.validate;
                hasFill = true;
            } else {
                UiHelper.showToast(mContext, "请输入有效期", Toast.LENGTH_SHORT);
                return false;
            }
        }

        return hasFill;
    }

    /**
     * 补全信息支付
     */
    private void completeRequest() {
        PayRequestTask payRequestTask = new PayRequestTask(mContext, mPayInfo, payBankCard,
                ResourceIds.StringRes.complete_request_message) {

            @Override
            public void onPayFinished(PayResult payResult) {
                // dismiss() goes through UiHelper.dismissSafely and does not fire the cancel
                // listener.
                CompletePayInfoDialog.this.dismiss();
                payInfo.setPayResult(payResult);
            }

            @Override
            public void onSmsRequired() {
                CompletePayInfoDialog.this.dismiss();
                // The listener is dereferenced without a check, so it must be set before confirm
                // is pressed.
                mCompleteSuccessListener.onComplete();
            }

            @Override
            public void onPayResult(PayResult payResult, String payType, String msg) {
                // Opens BaseActivity as the "PayFailure" proxy. The result goes in as a parcelable
                // extra, the retcode extra is payType and the message is the result's ret_msg.
                Intent intent = new Intent(context, BaseActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("PAY_RESULT_FAILURE", payResult);
                intent.putExtra("PAY_RESULT_RETCODE", payType);
                intent.putExtra("PAY_RESULT_RETMSG", payResult.getRet_msg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(b);
                context.startActivity(intent);
            }

            @Override
            public void onPasswordResult(String password) {
            }

            @Override
            public void onPasswordRequired(JSONObject jsonObject) {

            }

            @Override
            public void onCompleted() {

            }
        };
        // The four task parameters are the chosen password, the pay password, an empty string and
        // "1", in that order.
        payRequestTask.execute(new String[]{mTypePasswd, mPayPassword, "", "1"});
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        UiHelper.dismissSafely(mBaseDialog);
    }

    @Override
    public void onClick(View v) {
        // Only the expiry row is registered with this listener, so other views ignore it.
        if (v == ll_layout_credit_validtime) {
            selectDate();
        }
    }

    /**
     * 选择日期
     */
    public void selectDate() {
        // The picker always starts at the month captured in cal, not at the month shown in the
        // field.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // If a picker from this dialog is still showing, no second one is opened.
        if (mDateSelectDialog != null && mDateSelectDialog.isShowing()) {
            return;
        }
        mDateSelectDialog = DateSelectDialog.show(mContext, year, month,
                new DateSelectDialog.SelectListener() {
                    public void onSelect(int y, int m) {
                        String monthStr = m < 10 ? "0" + m : "" + m;
                        String yearStr = "" + y;
                        String currentM = cal.get(Calendar.MONTH) + 1 < 10 ? "0"
                                + (cal.get(Calendar.MONTH) + 1)
                                : "" + (cal.get(Calendar.MONTH) + 1);
                        String current = cal.get(Calendar.YEAR) + currentM;
                        // Year and zero-padded month are joined and compared as integers. For
                        // example, month 5 of a year Y gives Y05. A choice earlier than the
                        // current year-month is replaced by the current month.
                        if (Integer.parseInt(yearStr + monthStr) < Integer.parseInt(current)) {
                            mValidTime.setText(String.format(Locale.getDefault(),
                                    ResourceIds.StringRes.valid_date_format, currentM, cal.get(Calendar.YEAR)));
                        } else {
                            mValidTime.setText(String.format(Locale.getDefault(),
                                    ResourceIds.StringRes.valid_date_format, monthStr, yearStr));
                        }
                    }
                });
    }

    /**
     * This listener is needed for both cancel and the SMS path.
     */
    public void setCompleteListner(CompleteSuccessListener completeSuccessListener) {
        this.mCompleteSuccessListener = completeSuccessListener;
    }

    public void setExitSDK(boolean flag) {
        this.exit_sdk = flag;
    }

}
