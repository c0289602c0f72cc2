/*
 * Asks the payer for extra card details (holder name, ID number, CVV2 and expiry) before a card
 * payment, then sends the payment. The constructor stores the session, card and passwords and
 * builds a payment copy of the card; show builds the BaseDialog the first time it is called.
 * add_pay_para decides which input rows appear. The confirm button runs fillCompleteKey, which
 * copies the visible fields into both cards, and then completeRequest, which runs a CardPayTask.
 * Results reach the caller through CompleteSuccessListener, which must be set with
 * setCompleteListner before the payment can succeed or the dialog be cancelled.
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
import com.zenbevio.secure.layout.ContentLayout;
import com.zenbevio.secure.layout.PositiveButtonAction;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.task.CardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class CompletePayInfoDialog implements
        View.OnClickListener {

    private Context mContext = null;
    private BaseDialog mBaseDialog = null;

    private TextView ll_complete_hint;
    private EditText mUserName;
    private EditText mIdCard;
    private EditText mCvv2;
    private TextView mValidTime;

    private PaySession mPayInfo;
    private BankCard mBankCard;
    /**
     * Card sent by completeRequest; fillCompleteKey writes the same user input into it and into
     * mBankCard.
     */
    private BankCard payBankCard;
    private String mTypePasswd;
    private String mPayPassword;

    /**
     * Flag string that chooses which input rows initView makes visible.
     */
    private String add_pay_para;
    private LinearLayout ll_layout_username;
    private LinearLayout ll_complete_idno_lay;
    private LinearLayout ll_layout_credit_validtime;
    private LinearLayout ll_layout_credit_cvv2;

    /**
     * The month/year picker currently open, kept so selectDate can refuse to open a second one
     * while it is showing.
     */
    private Dialog mDateSelectDialog;
    /**
     * Read once when this object is built, so "now" for the default expiry text and for the
     * past-date check stays fixed at that moment however long the dialog stays open.
     */
    private final Calendar cal = Calendar.getInstance();
    private CompleteSuccessListener mCompleteSuccessListener;
    /**
     * When true, cancelling also sends a cancel result to the pay session before the listener's
     * onCancel runs.
     */
    private boolean exit_sdk = false;

    public CompletePayInfoDialog(Context context,
            PaySession payInfo, BankCard bankCard, String cardPasswd, String passportPasswd, String add_pay_para) {
        mContext = context;
        mPayInfo = payInfo;
        mBankCard = bankCard;
        payBankCard = CommonUtils.buildPayCard(mBankCard, mPayInfo);
        // A non-empty cardPasswd is used as given; otherwise the password type comes from the
        // session's account.
        if (!TextUtils.isEmpty(cardPasswd)) {
            mTypePasswd = cardPasswd;
        } else
            mTypePasswd = mPayInfo.getAccount().passwordType;

        mPayPassword = passportPasswd;
        this.add_pay_para = add_pay_para;
    }

    private void initDialog() {
        mBaseDialog = new BaseDialog(mContext);

        // content
        ContentLayout content = new ContentLayout(mContext);
        // initView must run before initEvent, because initEvent attaches listeners to the CVV2
        // field, expiry text and expiry row found there.
        initView(content);
        initEvent();

        mBaseDialog.button(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every visible row is filled and at least one row
                // is visible.
                if (fillCompleteKey()) {
                    completeRequest();
                }
            }
        }, ResourceIds.ResString.complete_confirm, new PositiveButtonAction(mContext));
        // The confirm button is only queued by button; buildButtons is what puts it into the
        // footer.
        mBaseDialog.buildButtons();

        // Order payType "2" chooses the other title string.
        if (mPayInfo.getOrder().payType.equals("2")) {
            mBaseDialog.title(ResourceIds.ResString.complete_info_title_type2);
        } else {
            mBaseDialog.title(ResourceIds.ResString.complete_info_title);
        }
        mBaseDialog.titleIcon(CommonUtils.getDrawable(mContext, "ll_dialog_logo"));
        // Tapping the right-hand title icon opens BaseActivity with the "PayIntro" proxy extra;
        // the dialog stays open.
        mBaseDialog.titleRightIcon(CommonUtils.getDrawable(mContext, 300114), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "PayIntro"
                );
                mContext.startActivity(intent);
            }
        });

        mBaseDialog.view(content);

        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
				if (exit_sdk) {
					// 用户中途取消支付
					mPayInfo.deliverResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
				}
                // Runs after the optional cancel result, whether or not exit_sdk is set.
                mCompleteSuccessListener.onCancel();
            }
        });
    }

    private void initView(View contentView) {
        int i = 0;
        ll_complete_hint = (TextView) contentView.findViewById(ResourceIds.ResId.complete_hint);

        // Builds HTML that colours the card's last digits, the bank name and a card label;
        // cardType "0" gives the debit-card label and any other value the credit-card label.
        String hintStr = String.format(Locale.getDefault(), ResourceIds.ResString.complete_hint_format,
                "<font color='#fe5000'> 尾号" + CommonUtils.cardNoTail(mBankCard.cardNo) + " "
                        + mBankCard.bankName
                        + (mBankCard.cardType.equals("0") ? "借记卡" : "信用卡") + "  </font>");
        ll_complete_hint.setText(Html.fromHtml(hintStr));
        mUserName = (EditText) contentView.findViewById(ResourceIds.ResId.user_name);
        mIdCard = (EditText) contentView.findViewById(ResourceIds.ResId.id_card);
        mCvv2 = (EditText) contentView.findViewById(ResourceIds.ResId.cvv2);

        mValidTime = (TextView) contentView.findViewById(ResourceIds.ResId.valid_time);
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH) + 1;

        // The default expiry is the current month, zero-padded, and the current year, so month 3
        // is shown as "03".
        String nowMonth_s = nowMonth < 10 ? "0" + nowMonth + "" : nowMonth + "";
        String nowYear_s = nowYear + "";
        mValidTime.setText(String.format(Locale.getDefault(), ResourceIds.ResString.valid_time_format, nowMonth_s, nowYear_s));

        ll_layout_username = (LinearLayout) contentView.findViewById(ResourceIds.ResId.layout_username);
        ll_complete_idno_lay = (LinearLayout) contentView
                .findViewById(ResourceIds.ResId.complete_idno_lay);
        ll_layout_credit_validtime = (LinearLayout) contentView
                .findViewById(ResourceIds.ResId.layout_credit_validtime);
        ll_layout_credit_validtime.setOnClickListener(this);

        ll_layout_credit_cvv2 = (LinearLayout) contentView
                .findViewById(ResourceIds.ResId.layout_credit_cvv2);
        if (add_pay_para.length() < 7) {
            return;
        }
        // add_pay_para is read by position: index 1 is name, 3 is ID number, 5 is CVV2 and 6 is
        // expiry. A '1' shows that row, so "0101011" shows all four. A string shorter than 7
        // characters leaves the rows as built.
        if (add_pay_para.charAt(1) == '1') {
            i++;
            ll_layout_username.setVisibility(View.VISIBLE);
        }
        if (add_pay_para.charAt(3) == '1') {
            i++;
            ll_complete_idno_lay.setVisibility(View.VISIBLE);
        }

        if (add_pay_para.charAt(5) == '1') {
            i++;
            ll_layout_credit_cvv2.setVisibility(View.VISIBLE);
        }
        if (add_pay_para.charAt(6) == '1') {
            i++;
            ll_layout_credit_validtime.setVisibility(View.VISIBLE);
        }
        // With three or four rows visible, the content height is fixed at 220dp converted to
        // pixels; with fewer it keeps its own height.
        if (i >= 3) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = CommonUtils.dpToPx(mContext, 220.0F);
            contentView.setLayoutParams(params);
        }
    }

    private void initEvent() {
        mCvv2.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Once the CVV2 reaches exactly 3 characters and the expiry row is visible, the
                // month picker opens, taking the user straight on to the expiry; any other length
                // does nothing.
                String msg = s.toString();
                if (CommonUtils.isEmpty(msg)
                        || msg.length() != 3
                        || ll_layout_credit_validtime.getVisibility() != View.VISIBLE)
                    return;
                selectDate();
            }

        });
        mValidTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs only when gaining focus. selectDate ignores calls while a picker is already
                // showing.
                if (hasFocus) {
                    selectDate();
                }

            }
        });

    }

    public void show() {
        // The dialog is built once; later calls show the same dialog again, with whatever the
        // fields already hold.
        if (mBaseDialog == null) {
            initDialog();
        }

        mBaseDialog.show();
    }

    private boolean fillCompleteKey() {
        boolean isSuccess = false;

        // Rows are checked in the order name, ID, CVV2, expiry. The first visible row that is
        // blank after trimming shows a toast and returns false, while values from earlier rows
        // have already been written to both cards. If no row is visible, it returns false without
        // a toast.
        if (ll_layout_username.getVisibility() == View.VISIBLE) {
            if (!CommonUtils.isEmpty(mUserName.getText().toString()
                    .trim())) {

                mBankCard.holderName = mUserName.getText()
                        .toString().trim();

                payBankCard.holderName = mUserName.getText()
                        .toString().trim();
                isSuccess = true;
            } else {
                CommonUtils.showToast(mContext, ResourceIds.ResString.empty_user_name_hint,
                        Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (ll_complete_idno_lay.getVisibility() == View.VISIBLE) {
            if (!CommonUtils.isEmpty(mIdCard.getText().toString()
                            .trim())) {
                mBankCard.idNo = mIdCard.getText()
                        .toString()
                        .trim();

                payBankCard.idNo = mIdCard.getText()
                        .toString()
                        .trim();
                isSuccess = true;
            } else {
                CommonUtils.showToast(mContext, ResourceIds.ResString.empty_id_card_hint,
                        Toast.LENGTH_SHORT);
                return false;
            }

        }
        if (ll_layout_credit_cvv2.getVisibility() == View.VISIBLE) {
            if (!CommonUtils.isEmpty(mCvv2
                            .getText()
                            .toString().trim())) {
                mBankCard.cvv2 = mCvv2.getText()
                        .toString().trim();

                payBankCard.cvv2 = mCvv2.getText()
                        .toString().trim();
                isSuccess = true;
            } else {
                CommonUtils.showToast(mContext, ResourceIds.ResString.empty_cvv2_hint,
                        Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (ll_layout_credit_validtime.getVisibility() == View.VISIBLE) {
            if (!CommonUtils.isEmpty(mValidTime.getText().toString().trim())) {
                // After spaces are removed, the two characters that end one before the end are put
                // in front of the first two characters. For text s of length n the result is
                // s[n-3..n-2] + s[0..1], so it depends on how valid_time_format lays out the text.
                String time = mValidTime.getText().toString().replace(" ", "");
                mBankCard.validDate = time.substring(time.length() - 3, time.length() - 1)
                        + time.substring(0, 2);

                // The payment card gets the same expiry string as the original card.
                payBankCard.validDate = mBankCard.validDate;
                isSuccess = true;
            } else {
                CommonUtils.showToast(mContext, "请输入有效期", Toast.LENGTH_SHORT);
                return false;
            }

        }
        return isSuccess;
    }

    private void completeRequest() {
        CardPayTask payTask = new CardPayTask(
                mContext, mPayInfo, payBankCard, ResourceIds.ResString.complete_request_message) {
            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onError(PayResult payResult) {
                // Closes the dialog first, then passes the error result to the task's
                // resultHandler.
                CompletePayInfoDialog.this.dismiss();
                resultHandler.handleResult(payResult);

            }

            @Override
            public void onResponse(JSONObject rspJson) {

            }

            @Override
            public void onSuccess() {
                // Closes the dialog, then calls onComplete, so the listener must already be set.
                CompletePayInfoDialog.this.dismiss();
                mCompleteSuccessListener.onComplete();
            }

            @Override
            public void onPayFailure(PayResult payResult,
                    String retCode, String retMsg) {
                // Opens BaseActivity with the "PayFailure" proxy, carrying the result parcelable,
                // the code and the message; this branch does not close the dialog.
                Intent failuerIntent = new Intent(context, BaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
                failuerIntent.putExtra("PAY_RESULT_RETCODE", retCode);
                failuerIntent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
                failuerIntent.putExtra("activity_proxy", "PayFailure"
                );
                failuerIntent.putExtras(bundle);
                context.startActivity(failuerIntent);
            }
        };
        // Task arguments in order: the password type, the pay password, an empty string and "1".
        payTask.execute(new String[]{mTypePasswd, mPayPassword, "", "1"});

    }

    public void dismiss() {
        CommonUtils.dismissDialog(mBaseDialog);
    }

    @Override
    public void onClick(View v) {
        // Only the expiry row is registered with this listener in initView, so other views never
        // reach this.
        if (v == ll_layout_credit_validtime) {
            selectDate();
        }

    }

    public void selectDate() {
        int nowYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        // While a picker is already showing, later triggers from the CVV2 watcher, focus or row
        // tap are ignored.
        if (mDateSelectDialog != null && mDateSelectDialog.isShowing())
            return;
        // The picker opens on the captured current year and month.
        mDateSelectDialog = DateSelectDialog.show(
                mContext, nowYear, currentMonth,
                new DateSelectDialog.SelectListener() {

                    @Override
                    public void onSelect(int year, int month) {
                        String selectMonth = month < 10 ? "0" + month + "" : month + "";
                        String selectYear = year + "";
                        String nowMonth = (cal.get(Calendar.MONTH) + 1) < 10 ? "0"
                                + (cal.get(Calendar.MONTH) + 1)
                                : (cal.get(Calendar.MONTH) + 1) + "";
                        String nowYearMonth = cal.get(Calendar.YEAR) + nowMonth;
                        // Both sides are the year followed by a two-digit month, so comparing them
                        // as integers orders by year and then month; for year Y, month 9 gives
                        // Y09, which is below Y10. A selection before the current month is
                        // replaced with the current month and year instead of being rejected.
                        if (Integer.parseInt(selectYear + selectMonth) < Integer.parseInt(nowYearMonth)) {
                            mValidTime.setText(String.format(Locale.getDefault(),
                                    ResourceIds.ResString.valid_time_format,
                                    nowMonth, cal.get(Calendar.YEAR)));
                        } else {
                            mValidTime.setText(String.format(Locale.getDefault(),
                                    ResourceIds.ResString.valid_time_format,
                                    selectMonth, selectYear));
                        }
                    }
                });
    }

    public void setCompleteListner(CompleteSuccessListener completeSuccListener) {
        mCompleteSuccessListener = completeSuccListener;
    }

    /**
     * onComplete follows a successful payment task; onCancel follows any cancellation of the
     * dialog.
     */
    public static interface CompleteSuccessListener {
        void onComplete();

        void onCancel();
    }

    public void setExitSDK(boolean exit_sdk) {
		this.exit_sdk  = exit_sdk;
    }
}
