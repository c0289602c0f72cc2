/*
 * Shows a bank-card payment dialog that asks for an SMS verification code, requests the SMS and
 * then submits the payment. show builds the view once through initDialog, attaches the countdown
 * listener and requests an SMS only when the countdown from SendSmsTimeCount.getTimeCount(3)
 * reports it has finished. sendSms and doPay each start a task that is handed this dialog and
 * writes back into its package-visible fields (flag_addinfo, mCompletePayInfoDialog,
 * mPaySmsDialog). show must run before the send button is usable, because sendSms calls start on
 * the countdown that show assigns.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.ui.SmsVerifyLayout;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.ButtonBright;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class PaySmsDialog {

    private Context mContext = null;
    private BaseDialog mBaseDialog = null;
    private InputSmsEditText mAuthCodeEdit;
    private Button mSendSms;
    private TextView mSmsSendInfo;
    private PayInfo mPayInfo;
    SendSmsTimeCount mTimeCount;
    String mTypePasswd;
    String mPayPassword;
    BankCard mBankCard;
    /**
     * Fourth request value for SMS sends. It starts as "0", becomes "1" when the complete-info
     * dialog finishes and goes back to "0" when that dialog is cancelled, either through the tasks
     * or through setCompleteStatus.
     */
    String flag_addinfo = "0";
    CompletePayInfoDialog mCompletePayInfoDialog;

    /**
     * Holds the PaySmsDialogPreCard opened by the pay task's callbacks; the task dismisses a
     * showing one before replacing it, so only one stays on screen.
     */
    PaySmsDialogPreCard mPaySmsDialog = null;

    public PaySmsDialog(Context context, PayInfo payInfo, BankCard cardCopy, String password, String realPass) {
        mContext = context;
        mPayInfo = payInfo;
        mBankCard = cardCopy;
        // An empty password falls back to mod_passwd from the pay info's basic info; realPass is
        // kept separately and sent as the second request value.
        if (!TextUtils.isEmpty(password)) {
            mTypePasswd = password;
        } else {
            mTypePasswd = mPayInfo.getBasicInfo().mod_passwd;
        }
        mPayPassword = realPass;
    }

    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }
        // The listener is reattached on every show, while the view is built only once. An SMS is
        // sent automatically only when no countdown is running, so reopening during a countdown
        // does not send again.
        mTimeCount = SendSmsTimeCount.getTimeCount(3);
        mTimeCount.setTimeTickListener(mTimeTick);
        if (mTimeCount.isFinish()) {
            sendSms();
        }
        mBaseDialog.show();
    }

    public void dismiss() {
        UiHelper.dismissSafely(mBaseDialog);
        if (mTimeCount != null) {
            mTimeCount.finish();
        }
    }

    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            mSendSms.setEnabled(false);
            // Whole seconds left, truncated: 59400 ms shows 59.
            mSendSms.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.smsCountdown, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            mSendSms.setEnabled(true);
            mSendSms.setText("获取");
        }
    };

    private void initDialog() {
        mBaseDialog = new BaseDialog(mContext);

        SmsVerifyLayout authShortMessage = new SmsVerifyLayout(mContext);
        mAuthCodeEdit = (InputSmsEditText) authShortMessage.findViewById(ResourceIds.IdRes.authCodeInput);
        mAuthCodeEdit.updateSmsInfo(UiHelper.lastFour(mBankCard.cardno), mPayInfo.getPayRequest().money_order);
        mSendSms = (Button) authShortMessage.findViewById(ResourceIds.IdRes.sendSmsButton);
        mSmsSendInfo = (TextView) authShortMessage.findViewById(ResourceIds.IdRes.smsSendInfo);

        // mask the middle digits of the bound phone number
        String ori = mBankCard.bind_mob;
        // Numbers shorter than 11 characters are shown unmasked. 12345678901 becomes 123****8901,
        // keeping the first three characters and everything from index 7.
        if (!UiHelper.isEmpty(ori) && ori.length() >= 11) {
            ori = ori.substring(0, 3) + "****" + ori.substring(7);
        }

        mSmsSendInfo.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.smsSentTo, ori));

        mBaseDialog.button(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay();
            }
        }, ResourceIds.StringRes.payButton, new ButtonBright(mContext));

        mSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();

            }
        });

        mBaseDialog.buildButtons();
        // pay_product "2" selects the card verify title; any other value selects the card pay
        // title.
        if (mPayInfo.getPayRequest().pay_product.equals("2")) {
            mBaseDialog.title(ResourceIds.StringRes.cardVerifyTitle);
        } else {
            mBaseDialog.title(ResourceIds.StringRes.cardPayTitle);
        }
        mBaseDialog.titleIcon(0);
        mBaseDialog.titleRightIcon(UiHelper.getDrawableById(mContext, 300114),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BaseActivity.class);
                        intent.putExtra("activity_proxy", "PayIntro");
                        mContext.startActivity(intent);
                    }
                });

        mBaseDialog.view(authShortMessage);
    }

    private void doPay() {
        String authCode = mAuthCodeEdit.getText().toString().trim();
        // A blank or whitespace-only code only shows a toast, and no request is made.
        if (TextUtils.isEmpty(authCode)) {
            UiHelper.showToast(mContext, ResourceIds.StringRes.authCodeEmpty, Toast.LENGTH_SHORT);
        } else {
            // The task gets the result of UiHelper.copyBankCard rather than mBankCard. The request
            // values are the type password, the pay password, the SMS code and a fixed "0".
            BankCard tmpCard = UiHelper.copyBankCard(mBankCard, mPayInfo);
            new PaySmsDialogPayTask(this, mContext, mPayInfo, tmpCard, ResourceIds.StringRes.payProgress)
                    .request(new String[]{mTypePasswd, mPayPassword, authCode, "0"});
        }
    }

    private void sendSms() {
        // The SMS request sends an empty code slot and the current flag_addinfo. The countdown
        // starts as soon as the request is issued, not when it succeeds.
        BankCard tmpCard = UiHelper.copyBankCard(mBankCard, mPayInfo);
        new PaySmsDialogSmsTask(this, mContext, mPayInfo, tmpCard, 0)
                .request(new String[]{mTypePasswd, mPayPassword, "", flag_addinfo});
        mTimeCount.start();
    }

    public void setCompleteStatus(String addinfo) {
        flag_addinfo = addinfo;
    }

    public boolean isShowing() {
        // Returns false before the first show, since the dialog is only created there.
        if (mBaseDialog != null) {
            return mBaseDialog.isShowing();
        } else {
            return false;
        }
    }
}
