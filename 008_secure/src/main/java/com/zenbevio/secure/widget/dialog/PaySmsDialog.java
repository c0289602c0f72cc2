/*
 * Shows a dialog in which the payer enters an SMS verification code to confirm a card payment.
 * show() builds the view once, attaches the shared countdown, and asks for a code only when no
 * countdown is running. The send button and the countdown listener keep each other in step.
 * Confirming runs a PayTask whose callbacks store the result, open a failure screen, or hand off
 * to a pre-card dialog or a complete-info dialog. flag_addinfo records whether extra payer info
 * was completed, and is sent with later code requests.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.PayTask;
import com.zenbevio.secure.ui.ButtonBackground;
import com.zenbevio.secure.ui.ResourceTable;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.Locale;

public class PaySmsDialog {

    private Context mContext = null;

    private BaseDialog mBaseDialog = null;

    private PayInfo mPayInfo;
    private InputSmsEditText mAuthCodeEdit;
    private Button mSendSms;
    private TextView mSmsSendInfo;

    /**
     * Assigned in show() before any code request, since sendSms() starts it; calling sendSms()
     * earlier would hit a null timer.
     */
    SendSmsTimeCount mTimeCount;
    String mTypePasswd;

    String mPayPassword;
    BankCard mBankCard;
    /**
     * Holds "0" or "1": set to "1" after the complete-info dialog succeeds and back to "0" on
     * cancel, then passed as the last argument of each code request.
     */
    String flag_addinfo = "0";
    CompletePayInfoDialog mCompletePayInfoDialog;
    /**
     * Keeps the latest pre-card dialog so a new one can close it first instead of stacking on top
     * of it.
     */
    PaySmsDialogPreCard mPaySmsDialog = null;
    boolean mIsAutoGetAuthCode = false;

    public PaySmsDialog(Context context, PayInfo payinfo, BankCard bank, String typePasswd,
                        String password, boolean isAutoGetAuthCode) {
        mContext = context;
        mPayInfo = payinfo;
        mBankCard = bank;
        mIsAutoGetAuthCode = isAutoGetAuthCode;

        // TextUtils.isEmpty covers null too, so a null or empty argument falls back to the payer's
        // own typePasswd.
        if (!TextUtils.isEmpty(typePasswd)) {
            mTypePasswd = typePasswd;
        } else {
            mTypePasswd = mPayInfo.getPayerInfo().typePasswd;
        }

        mPayPassword = password;
    }

    public void show() {

        // The view and listeners are built once; later show() calls reuse them.
        if (mBaseDialog == null) {
            initDialog();
        }

        mTimeCount = SendSmsTimeCount.getTimeCount(3);
        // The countdown instance is fetched again on each show and this dialog's listener is
        // attached, so its ticks update this button.
        mTimeCount.setTimeTickListener(mTimeTick);

        // Reopening during a running countdown sends no new code; only a finished countdown
        // triggers a fresh request.
        if (mTimeCount.isFinish()) {
            sendSms();
        }
        mBaseDialog.show();
    }

    public void dismiss() {
        CommonUtils.dismissSafely(mBaseDialog);
        if (mTimeCount != null) {
            mTimeCount.finish();
        }
    }

    private void initDialog() {
        mBaseDialog = new BaseDialog(mContext);

        com.zenbevio.secure.ui.PaySmsLayout view = new com.zenbevio.secure.ui.PaySmsLayout(
                mContext);

        mAuthCodeEdit = (InputSmsEditText) view
                .findViewById(ResourceTable.Ids.authCodeEdit);
        mAuthCodeEdit.updateSmsInfo(CommonUtils.formatCardNo(mBankCard.cardNo), mPayInfo.getOrder().smsParam);

        mSendSms = (Button) view.findViewById(ResourceTable.Ids.sendSmsButton);
        mSmsSendInfo = (TextView) view.findViewById(ResourceTable.Ids.smsSendInfo);

        // Hide the middle digits of the bound mobile number
        String mobile = mBankCard.bindMobile;
        // Numbers of 11 or more characters keep characters 0 to 2 and from index 7 on, e.g.
        // 13812345678 becomes 138****5678; shorter or empty values are shown unchanged.
        if (!CommonUtils.isEmpty(mobile) && mobile.length() >= 11) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }

        mSmsSendInfo.setText(String.format(Locale.getDefault(), ResourceTable.Strings.smsSentTo, mobile));

        mBaseDialog.button(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay();
            }
        }, ResourceTable.Strings.confirmPay, new ButtonBackground(mContext));

        mSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        mBaseDialog.buildButtons();

        // Order pay type "2" gets its own title; every other type uses the default.
        if (mPayInfo.getOrder().payType.equals("2")) {
            mBaseDialog.title(ResourceTable.Strings.smsTitleType2);
        } else {
            mBaseDialog.title(ResourceTable.Strings.smsTitle);
        }

        mBaseDialog.titleIcon(0);
        mBaseDialog.titleRightIcon(CommonUtils.getImage(mContext, 300114),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                BaseActivity.class);
                        intent.putExtra("activity_proxy",
                                "PayIntro");
                        mContext.startActivity(intent);
                    }
                });
        mBaseDialog.view(view);
    }

    private void doPay() {

        // Leading and trailing spaces are trimmed, so a code of only spaces counts as empty and no
        // request is sent.
        String smsCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            CommonUtils.showToast(mContext, ResourceTable.Strings.authCodeEmpty, 0);
            return;
        }

        PayTask mPay = new PayTask(mContext, mPayInfo, CommonUtils.resolveCard(mBankCard, mPayInfo),
                ResourceTable.Strings.paying) {
            @Override
            public void onSuccess(PayResult payResult) {
                // payInfo here is the task's own field, so the result is stored on whatever
                // PayInfo the task was built with.
                payInfo.setPayResult(payResult);
            }

            @Override
            public void onNeedPreCard() {
                // Starts the shared countdown before opening the pre-card dialog.
                SendSmsTimeCount.getTimeCount(3).start();
                if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
                    mPaySmsDialog.dismiss();
                }
                mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mBankCard,
                        payInfo.getPayerInfo().typePasswd, mPayPassword, mIsAutoGetAuthCode);
                mPaySmsDialog.show();
            }

            @Override
            public void onFailure(PayResult resultValue, String retCod, String retMsg) {
                Intent intent = new Intent(context, BaseActivity.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", resultValue);
                intent.putExtra("PAY_RESULT_RETCODE", retCod);
                intent.putExtra("PAY_RESULT_RETMSG", resultValue.getRetMsg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onFinish() {}

            @Override
            public void onMessage(String retMsg) {}

            @Override
            public void onNeedCompleteInfo(JSONObject json) {
                // This dialog is closed first, which also finishes its countdown, before the
                // complete-info dialog opens with the response's add_pay_para value (org.json
                // optString gives an empty string if the key is absent).
                PaySmsDialog.this.dismiss();
                mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo,
                        mBankCard, payInfo.getPayerInfo().typePasswd, mPayPassword,
                        json.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
                    @Override
                    public void onComplete() {

                        // After the extra info is completed, the flow goes on to a fresh pre-card
                        // dialog with the shared countdown restarted.
                        SendSmsTimeCount.getTimeCount(3).start();
                        if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
                            mPaySmsDialog.dismiss();
                        }
                        mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mBankCard,
                                payInfo.getPayerInfo().typePasswd, mPayPassword, mIsAutoGetAuthCode);
                        mPaySmsDialog.show();
                        flag_addinfo = "1";

                    }

                    @Override
                    public void onCancel() {
                        flag_addinfo = "0";

                    }
                });
            }
        };
        // The SMS code goes in third position; sendSms() sends an empty string there and passes
        // flag_addinfo last.
        mPay.start(new String[]{
                mTypePasswd, mPayPassword,
                smsCode, "0"
        });

    }

    private void sendSms() {

        // The anonymous subclass overrides nothing and is given 0 in place of a message string,
        // unlike the payment task in doPay().
        PayTask mPay = new PayTask(mContext, mPayInfo, CommonUtils.resolveCard(mBankCard, mPayInfo),
                0) {

        };
        mPay.start(new String[]{
                mTypePasswd, mPayPassword, "",
                flag_addinfo
        });

        // Starts the countdown right after the request starts, without waiting for its answer,
        // which disables the send button through mTimeTick.
        mTimeCount.start();

    }

    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long untilFinished) {
            mSendSms.setEnabled(false);
            // Shows whole seconds left; integer division truncates, so 59500 ms displays as 59.
            mSendSms.setText(String.format(Locale.getDefault(), ResourceTable.Strings.resendCountdown, untilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again so the user can ask for another
            // code.
            mSendSms.setEnabled(true);
            mSendSms.setText("获取");
        }
    };

    /**
     * Lets the caller set the flag sent with the next code request.
     */
    public void setCompleteStatus(String flag) {
        this.flag_addinfo = flag;

    }

    public boolean isShowing() {
        // Returns false before the first show(), because the dialog is only built there.
        if (mBaseDialog != null) {
            return mBaseDialog.isShowing();
        } else {
            return false;
        }
    }

}
