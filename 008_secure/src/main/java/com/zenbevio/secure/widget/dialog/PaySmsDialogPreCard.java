/*
 * Runs the SMS-code step of a bank-card payment: the user receives a code and confirms the payment
 * in a modal dialog. The constructor settles the password type and starts loading agreement info.
 * show() builds the dialog once, binds the countdown to the send buttons and sends an SMS when no
 * countdown runs. sendSms() and doPay() each run a PayTask with the parameters [password type,
 * password, code, add-info flag]. Their callbacks may open the complete-info dialog, a new SMS
 * dialog, the phone-change prompt or the failure screen. Results from card management (7) and
 * phone change (6) come back through onActivityResult, which re-shows the dialog and refreshes the
 * card's mobile number.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.PayActions.ActionCodes;
import com.zenbevio.secure.ui.PayActions.ResourceIds;
import com.zenbevio.secure.ui.PaySmsView;
import com.zenbevio.secure.util.AgreementLauncher;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.AgreementInfoTask;
import com.zenbevio.secure.request.PayTask;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Registers with the hosting BaseActivity for request codes 6 and 7 in initDialog(), so the
 * context given to the constructor must be a BaseActivity.
 */
public class PaySmsDialogPreCard implements BaseActivity.ActivityResultListener {
    private Context mContext = null;
    /**
     * Card being paid with; updateSelectCard() overwrites its mobile field in place after the card
     * or phone activities return.
     */
    BankCard mBankCard;
    private PayInfo mPayInfo = null;
    // Basic Interface Elements
    private BaseDialog mBaseDialog = null;// sms

    /**
     * Prompt shown by gotoModifyPhoneNum(); that method dismisses any earlier prompt before
     * storing the new one.
     */
    private BaseDialog mMessage = null;
    private TextView mSmsSendInfo;
    private TextView mAgreement;

    AuthCodeEditView mAuthCodeEdit;

    private Button mSendSms;

    Button mConfirmBtn;

    private Button mResendBtn;

    private LinearLayout mActionBtnLayout;

    /**
     * Sent as the first task parameter; falls back to the pay config's value when the constructor
     * gets an empty one.
     */
    private String mTypePasswd;
    /**
     * Sent as the second task parameter; dialogs recreated after a retry or after completed info
     * get an empty string here.
     */
    private String mPayPassword;

    /**
     * True shows the confirm/resend row, and a complete code only enables confirm; false shows
     * only the send button, and a complete code pays at once.
     */
    boolean mIsAutoGetAuthCode = false;

    /**
     * Set in show() and used by sendSms() and its error callback, so those paths rely on show()
     * having run first.
     */
    SendSmsTimeCount mTimeCount;

    // "0": pay info still has to be completed, "1": completed or not needed
    String flag_addinfo = "0";

    // Dialog for completing the pay info
    CompletePayInfoDialog mCompletePayInfoDialog;
    // SMS dialog re-created after a retry
    PaySmsDialogPreCard mPaySmsDialog = null;

    // Agreement info, loaded asynchronously; may still be null
    private List mAgreementInfoList = null;

    /**
     * bankCard must be non-null, because its bankCode is read at once to start the agreement
     * request; the list may therefore arrive before or after the dialog is shown.
     */
    public PaySmsDialogPreCard(Context context, PayInfo payInfo, BankCard bankCard, String typePasswd, String pwd,
            boolean isAutoGetAuthCode) {
        mContext = context;
        mPayInfo = payInfo;
        mBankCard = bankCard;

        mIsAutoGetAuthCode = isAutoGetAuthCode;
        if (!TextUtils.isEmpty(typePasswd)) {
            mTypePasswd = typePasswd;
        } else {
            // Example: a typePasswd of null or "" takes the value from the pay config instead.
            mTypePasswd = mPayInfo.getPayConfig().typePasswd;
        }

        mPayPassword = pwd;

        getAgreement(bankCard.bankCode);
    }

    /**
     * Later calls reuse the built dialog; the tick listener is bound again each time, so ticks
     * update this instance's buttons.
     */
    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }
        mTimeCount = SendSmsTimeCount.getTimeCount(3);
        mTimeCount.setTimeTickListener(mTimeTick);
        // While the counter is still running, no SMS is sent and the buttons just continue the
        // countdown.
        if (mTimeCount.isFinish()) {
            sendSms();// Send only when no countdown is running
        }
        mBaseDialog.show();
    }

    /**
     * Stopping the counter lets onFinish re-enable the send button; the null check covers a
     * dismiss before show().
     */
    public void dismiss() {
        CommonUtils.dismissDialog(mBaseDialog);
        if (null != mTimeCount) {
            mTimeCount.finish();
        }
    }

    /**
     * Registers for request codes 7 (card management) and 6 (phone change), then builds the view;
     * mAuthCodeEdit and the buttons are looked up before any listener below refers to them.
     */
    private void initDialog() {
        ((BaseActivity) mContext).registerActivityResultListener(7, this);
        ((BaseActivity) mContext).registerActivityResultListener(6, this);

        mBaseDialog = new BaseDialog(mContext);
        PaySmsView payView = new PaySmsView(mContext);
        mAuthCodeEdit = (AuthCodeEditView) payView.findViewById(ResourceIds.authCodeEdit);
        mAuthCodeEdit.setIsAutoGetAuthCode(mIsAutoGetAuthCode);

        // Initialization sms input panel
        setAuthCodeInput();
        // Send, resend and confirm buttons
        initActionArea(payView);

        mSmsSendInfo = (TextView) payView.findViewById(ResourceIds.smsSendInfo);
        updateSendInfo();

        mAgreement = (TextView) payView.findViewById(ResourceIds.agreement);

        // The agreement link is only clickable for pay product "6"
        if (mPayInfo.getPayOrder().payProduct.equals("6")) {

            // A click before the agreement task has reported passes a null list to the launcher.
            mAgreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AgreementLauncher.launch(mContext, mPayInfo, mAgreementInfoList);
                }
            });
        } else {
            mAgreement.setVisibility(View.GONE);
        }

        // Products 1, 6 and 7 get the auth variant of the agreement text. The span colours from
        // index 2 to the end: for a 10-character text, characters 2 to 9 turn blue and the first
        // two keep the default colour.
        SpannableString tempSpan = new SpannableString((mPayInfo.getPayOrder().payProduct.equals("1")
                || mPayInfo.getPayOrder().payProduct.equals("6")
                || mPayInfo.getPayOrder().payProduct.equals("7")) ? ActionCodes.agreementTextAuth
                        : ActionCodes.agreementText);
        tempSpan.setSpan(new ForegroundColorSpan(CommonUtils.getColor(mContext, "ll_stand_blue_color")), 2,
                tempSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(tempSpan);

        //send sms
        mSendSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        mResendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        // binding confirm button click event
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPay();
            }
        });

        // Pay product 2 gets the signing title; every other product gets the standard title
        // string.
        if (mPayInfo.getPayOrder().payProduct.equals("2")) {
            mBaseDialog.title(ActionCodes.signTitle);
        } else {
            mBaseDialog.title(CommonUtils.getString(mContext, "ll_title"));
        }
        mBaseDialog.titleIcon(0);
        // Opens bank card management with request code 7; the result is handled in
        // onActivityResult.
        mBaseDialog.titleRightIcon(CommonUtils.getDrawable(mContext, 300104),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BaseActivity.class);
                        intent.putExtra("activity_proxy", "BankCardManage");// Open bank card management
                        ((BaseActivity) mContext).startActivityForResult(intent, 7);
                    }
                });
        // Closes the dialog and records ret_code 1006 as the pay result; the cancel listener below
        // records the same result when the dialog is cancelled.
        mBaseDialog.titleLeftIcon(CommonUtils.getDrawable(mContext, 300118), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // report the cancellation
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
        mBaseDialog.view(payView);

        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
    }

    /**
     * Finds the action buttons; without auto-fetched codes only the send button is shown
     */
    private void initActionArea(View payView) {

        mSendSms = (Button) payView.findViewById(ResourceIds.sendSms);
        mActionBtnLayout = (LinearLayout) payView.findViewById(ResourceIds.actionBtnLayout);
        mConfirmBtn = (Button) payView.findViewById(ResourceIds.confirmBtn);
        mResendBtn = (Button) payView.findViewById(ResourceIds.resendBtn);

        if (!mIsAutoGetAuthCode) {
            mActionBtnLayout.setVisibility(View.GONE);
            mSendSms.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Initialize code input panel
     */
    private void setAuthCodeInput() {
        // Bank name and SMS content are filled in only when card, pay info and order are all
        // present; otherwise the panel keeps its defaults.
        if (null != mBankCard && null != mPayInfo) {
            PayOrder order = mPayInfo.getPayOrder();
            if (null != order) {
                mAuthCodeEdit.updateSmsInfo(CommonUtils.formatBankName(mBankCard.bankName), order.smsContent);
            }
        }

        // Manual mode pays as soon as the code is complete, auto mode enables the confirm button
        mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {

            @Override
            public void OnAction() {
                if (!mIsAutoGetAuthCode) {
                    doPay();
                } else {
                    mConfirmBtn.setEnabled(true);
                }
            }
        });

        // set style code cell
        if (null != mPayInfo) {
            PayConfig config = mPayInfo.getPayConfig();
            if (null != config) {
                // Cell style comes from the pay config and is skipped when there is no config.
                String mode = config.cellMode;
                mAuthCodeEdit.setCellMode(mode);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void doPay() {

        // The code is trimmed, so input of only whitespace counts as empty and just shows a toast
        // without any request.
        String authCode = mAuthCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(authCode)) {
            CommonUtils.showToast(mContext, ActionCodes.authCodeEmpty, Toast.LENGTH_SHORT);
        } else {
            // The overrides decide what follows each server outcome; context and payInfo inside
            // them are members of PayTask, not this dialog's fields.
            PayTask mPayTask = new PayTask(mContext, mPayInfo, CommonUtils.resolvePayCard(mBankCard, mPayInfo),
                    ActionCodes.paying) {

                @Override
                public void onRetry() {
                    // The new dialog's show() reads getTimeCount(3) again and sends an SMS only if
                    // that counter has finished.
                    SendSmsTimeCount.getTimeCount(3).start();
                    // Dismiss the previous SMS dialog
                    if (null != mPaySmsDialog && mPaySmsDialog.isShowing()) {
                        mPaySmsDialog.dismiss();
                    }

                    // Recreated with the config's password type and an empty password, so the next
                    // request from it carries no pay password.
                    mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mBankCard,
                            payInfo.getPayConfig().typePasswd, "", mIsAutoGetAuthCode);
                    mPaySmsDialog.show();
                }

                @Override
                public void onNeedAddInfo(JSONObject jsonObject) {
                    // Closes this dialog and its countdown before the complete-info dialog takes
                    // over.
                    PaySmsDialogPreCard.this.dismiss();
                    mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mBankCard,
                            payInfo.getPayConfig().typePasswd, "", jsonObject.optString("add_pay_para"));
                    mCompletePayInfoDialog.show();
                    mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

                        @Override
                        public void onComplete() {
                            SendSmsTimeCount.getTimeCount(3).start();
                            // Dismiss the previous SMS dialog
                            if (null != mPaySmsDialog && mPaySmsDialog.isShowing()) {
                                mPaySmsDialog.dismiss();
                            }

                            mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mBankCard,
                                    payInfo.getPayConfig().typePasswd, "", mIsAutoGetAuthCode);
                            mPaySmsDialog.show();

                            // Set after show(), so it applies to the new dialog's next sendSms(),
                            // which then passes "1" as the add-info flag.
                            mPaySmsDialog.setCompleteStatus("1");
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling keeps the flag at "0", so the next request still reports
                            // the info as incomplete.
                            flag_addinfo = "0";
                        }
                    });
                }

                @Override
                public void onError(JSONObject jsonObject, String retCode, String retMsg) {
                    // Code 700315 leads to the phone-change prompt; every other error gets
                    // PayTask's default handling.
                    if (("700315").equals(retCode)) {
                        gotoModifyPhoneNum(retMsg);
                    } else {
                        super.onError(jsonObject, retCode, retMsg);
                    }
                }

                @Override
                public void onMemo(String memo) {
                }

                @Override
                public void onSuccess(PayResult result) {
                    payInfo.setPayResult(result);
                }

                @Override
                public void onFailure(PayResult result, String retCode, String retMsg) {
                    // Opens the failure screen with the result as a parcelable; the message extra
                    // is taken from result.getRetMsg(), not from the retMsg argument.
                    Intent intent = new Intent(context, BaseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PAY_RESULT_FAILURE", result);
                    intent.putExtra("PAY_RESULT_RETCODE", retCode);
                    intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
                    intent.putExtra("activity_proxy", "PayFailure");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                @Override
                public void onClearInput() {// Clear the entered code
                    mAuthCodeEdit.setText("");
                    // Confirm stays disabled until the completion listener sees a full code again.
                    mConfirmBtn.setEnabled(false);
                }

            };
            // Parameters are password type, password, entered code, and an add-info flag fixed at
            // "0".
            mPayTask.executeTask(new String[]{mTypePasswd, mPayPassword, authCode, "0"});
        }
    }

    @SuppressWarnings("unchecked")
    private void sendSms() {
        // The SMS request reuses PayTask with an empty code and the current flag_addinfo. Only
        // add-info and error outcomes need handling here, so the other callbacks stay empty.
        PayTask mPayTask = new PayTask(mContext, mPayInfo, CommonUtils.resolvePayCard(mBankCard, mPayInfo), 0) {

            @Override
            public void onRetry() {
            }

            @Override
            public void onNeedAddInfo(JSONObject jsonObject) {
                // The SMS dialog stays open; completing the info only sets flag_addinfo to "1" for
                // the next send.
                mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mBankCard,
                        payInfo.getPayConfig().typePasswd, "", jsonObject.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

                    @Override
                    public void onComplete() {
                        flag_addinfo = "1";
                    }

                    @Override
                    public void onCancel() {
                        flag_addinfo = "0";
                    }
                });
            }

            @Override
            public void onError(JSONObject jsonObject, String retCode, String retMsg) {
                if (("700315").equals(retCode)) {
                    // Stopping a running countdown re-enables the send button for when the user
                    // returns from the phone change.
                    if (!mTimeCount.isFinish()) {
                        mTimeCount.finish();
                    }
                    gotoModifyPhoneNum(retMsg);
                } else {
                    super.onError(jsonObject, retCode, retMsg);
                }
            }

            @Override
            public void onMemo(String memo) {
            }

            @Override
            public void onSuccess(PayResult result) {
            }

            @Override
            public void onFailure(PayResult result, String retCode, String retMsg) {
            }

            @Override
            public void onClearInput() {
            }

        };
        mPayTask.executeTask(new String[]{mTypePasswd, mPayPassword, "", flag_addinfo});
        // The countdown starts as soon as the request is issued, whatever its outcome; only the
        // 700315 branch above stops it early.
        mTimeCount.start();
    }

    // Ask the user to change the bound mobile number
    final void gotoModifyPhoneNum(String message) {
        // The SMS dialog is hidden, not dismissed, so it can be shown again with its state; any
        // earlier prompt is dismissed, so only one exists.
        CommonUtils.hideDialog(mBaseDialog);
        CommonUtils.dismissDialog(mMessage);
        mMessage = MessageDialog.show(mContext, message, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back returns to the SMS dialog and closes the prompt.
                CommonUtils.showDialog(mBaseDialog);
                CommonUtils.dismissDialog(mMessage);
            }
        }, ActionCodes.backButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a card nothing happens and the prompt stays open; otherwise the
                // phone-change activity starts with request code 6.
                if (null != mBankCard) {
                    CommonUtils.dismissDialog(mMessage);
                    Intent intent = new Intent(mContext, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", mBankCard);
                    ((BaseActivity) mContext).startActivityForResult(intent, 6);
                }
            }
        }, ActionCodes.modifyPhoneButton);
        mMessage.title(ActionCodes.modifyPhoneTitle);
    }

    public void setCompleteStatus(String status) {
        // Holds the add-info flag for the next sendSms(); onComplete of the complete-info flow
        // sets "1" on a recreated dialog.
        flag_addinfo = status;
    }

    // Countdown shown on the send buttons
    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

        @Override
        public void onTick(long millisUntilFinished) {
            // Auto mode uses the resend button, manual mode the send button
            Button send = mIsAutoGetAuthCode ? mResendBtn : mSendSms;
            send.setEnabled(false);
            // Integer division drops the fraction: 59,400 ms left shows 59. The button stays
            // disabled until onFinish.
            send.setText(String.format(Locale.getDefault(), ActionCodes.resendCountdown, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Auto mode uses the resend button, manual mode the send button
            Button send = mIsAutoGetAuthCode ? mResendBtn : mSendSms;
            // Re-enables whichever button the tick disabled and restores the resend label.
            send.setEnabled(true);
            send.setText(ActionCodes.resendSms);
        }
    };

    public boolean isShowing() {
        // Returns false before the dialog has been built.
        return mBaseDialog != null ? mBaseDialog.isShowing() : false;
    }

    private void getAgreement(String bankCode) {
        // Load the agreement list for the bank
        AgreementInfoTask task = new AgreementInfoTask(mContext, null, mPayInfo, bankCode, false) {

            @Override
            public void onAgreementLoaded(List agreementList) {
                // Stored when the task reports; until then the agreement click passes null.
                mAgreementInfoList = agreementList;
            }
        };
        if (null != task) {
            task.executeTask(new String[0]);
        }
    }

    /**
     * &#x627F;&#x63A5;ActivityResultListener&#x63A5;&#x53E3;&#xFF0C;&#x76D1;&#x542C;&#x90A3;&#x4E9B;BaseActivity&#x8FD4;&#x56DE;BaseDialog&#x7684;&#x4E8B;&#x4EF6;
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is re-shown whatever the result. On success it copies the new mobile, updates
        // the masked number, sends a fresh SMS and clears the old code, which re-disables confirm.
        if (requestCode == 6) {// Modifying mobile
            CommonUtils.showDialog(mBaseDialog);
            if (Activity.RESULT_OK == resultCode && null != mBankCard) {
                updateSelectCard();
                updateSendInfo();
                sendSms();
                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }
        } else if (requestCode == 7) {
            CommonUtils.showDialog(mBaseDialog);
            // After card management only the mobile is copied; no SMS is sent and the send-info
            // text is not refreshed.
            if (Activity.RESULT_OK == resultCode && null != mBankCard) {

                updateSelectCard();
            }
        }
    }

    private void updateSelectCard() {
        // Update from the card list of the pay config
        updateSelectCard(mPayInfo.getPayConfig().bankCards);
    }

    private void updateSelectCard(List cards) {
        // Copies the mobile from every card whose cardId matches; the loop does not break, so with
        // duplicate ids the last match wins. A null or empty list leaves the card unchanged.
        if (null != cards && cards.size() > 0 && null != mBankCard) {
            for (BankCard card : (List<BankCard>) cards) {
                // Copy the mobile number from the matching card
                if (null != card && card.cardId.equals(mBankCard.cardId)) {
                    mBankCard.mobile = card.mobile;
                }
            }
        }
    }

    private void updateSendInfo() {
        String cardNo = mBankCard.mobile;
        // Numbers of 11 or more characters lose their middle four: "12345678901" becomes
        // "123****8901". Shorter numbers are shown whole, and mobile must be non-null.
        if (cardNo.length() >= 11) {
            cardNo = cardNo.substring(0, 3) + "****" + cardNo.substring(7);
        }
        mSmsSendInfo.setText(String.format(Locale.getDefault(), ActionCodes.smsSendInfo, cardNo));
    }
}
