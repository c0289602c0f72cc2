/*
 * Shows the SMS code step of a bank-card or token payment in a dialog. The user types the code,
 * and the dialog sends it to a verify or pay task whose result is stored on the PayInfo passed in.
 * The constructor only keeps the session, the card and the passwords. show() builds the view once,
 * chooses a sign or pay layout, and attaches the countdown that drives the send/resend button.
 * Sending and verifying both branch on pay_mode "tokensign" into token tasks or a BankCardPayTask,
 * whose callbacks may replace this dialog, open a supplementary-info dialog, or go to the
 * phone-change activity, which reports back through onActivityResult.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import com.zenbevio.secure.layout.PaySmsView;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.layout.SignSmsView;
import com.zenbevio.secure.net.AgreementListRequest;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.pay.tasks.PayTaskBase;
import com.zenbevio.secure.net.tasks.PayVerifyTask;
import com.zenbevio.secure.pay.tasks.SignCardPayTaskBase;
import com.zenbevio.secure.net.tasks.SignCardVerifyTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as a BaseActivity result listener, so the card-management (7) and phone-change (6)
 * activities started here report back to this instance once initDialog has registered it.
 */
public class PaySmsDialogPreCard implements BaseActivity.ActivityResultListener {

    // 上下文环境
    private Context mContext = null;

    // 数据模型：业务使用上下文
    private PayRequest mRequest;

    private TextView mPriceInfo;
    private TextView mSmsSendInfo;
    private TextView mAgreement;

    // 验证码输入控件
    AuthCodeEditView mAuthCodeEdit;

    private Button mSendSms;
    private LinearLayout mActionBtnLayout;
    Button mConfirmBtn;
    private Button mResendBtn;

    private BaseDialog mBaseDialog = null;
    /**
     * Prompt for the phone-change path; it is kept in a field so an earlier prompt can be
     * dismissed before a new one replaces it.
     */
    private BaseDialog mMessage = null;

    // 支付会话信息
    private PayInfo mPayInfo;
    // 支付过程使用的银行卡
    BankCard mBankCard;
    private String mTypePasswd;
    private String mPayPassword;
    /**
     * Fourth argument of the SMS-request task: "0" by default, "1" after the supplementary-info
     * dialog completes or after setCompleteStatus("1").
     */
    String flag_addinfo = "0";
    CompletePayInfoDialog mCompletePayInfoDialog;

    /**
     * Replacement dialog created by this instance's pay-task callbacks; an earlier replacement
     * that is still showing is dismissed before a new one is made.
     */
    PaySmsDialogPreCard mPaySmsDialog = null;

    // 协议列表
    private List mAgreementInfoList = null;

    public PaySmsDialogPreCard(Context context, PayInfo payInfo,
                               BankCard bankCard, String pay_pwd, String mPayPassword) {
        this.mContext = context;
        this.mPayInfo = payInfo;
        // Cached request that supplies pay_mode and isSignMode to the token tasks and to the
        // branch checks.
        this.mRequest = mPayInfo.getPayRequest();
        this.mBankCard = bankCard;
        // A non-empty pay_pwd takes priority; null or empty falls back to the session's
        // mod_passwd. The value is the first argument of each BankCardPayTask started here.
        if (!TextUtils.isEmpty(pay_pwd)) mTypePasswd = pay_pwd;
        else mTypePasswd = mPayInfo.getBasicInfo().mod_passwd;

        this.mPayPassword = mPayPassword;
    }

    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }
        // The counter is fetched on every show and started only when it has finished, so reopening
        // during a running countdown keeps the remaining seconds.
        mTimeCount = SendSmsTimeCount.getTimeCount(3);
        mTimeCount.setTimeTickListener(mTimeTick);
        if (mTimeCount.isFinish()) {
            mTimeCount.start();
        }
        mBaseDialog.show();
    }

    public void dismiss() {
        UiHelper.dismissSafely(mBaseDialog);
        // mTimeCount stays null until the first show(), hence the check.
        if (null != mTimeCount) {
            mTimeCount.finish();
        }
    }


    /**
     * Runs once. It registers for results 7 and 6, uses SignSmsView in sign mode and PaySmsView
     * otherwise, and wires up the code input, buttons, amount, phone notice, agreement and title
     * before handing the view to the dialog.
     */
    private void initDialog() {
        ((BaseActivity) mContext).registerResultListener(7, this);
        ((BaseActivity) mContext).registerResultListener(6, this);

        mBaseDialog = new BaseDialog(mContext);
        View mainView = null;
        if (mPayInfo.getPayRequest().isSignMode()) {
            mainView = new SignSmsView(mContext);
        } else {
            mainView = new PaySmsView(mContext);
        }

        mAuthCodeEdit = (AuthCodeEditView) mainView.findViewById(ResourceIds.IdRes.authCodeEdit);
        mAuthCodeEdit.setIsAutoGetAuthCode(mPayInfo.getPayEnvParam().isAutoGetAuthCode());
        setAuthCodeInput();

        initActionArea(mainView);
        initPriceInfo(mainView);
        mSmsSendInfo = (TextView) mainView.findViewById(ResourceIds.IdRes.smsSendInfo);
        updateSendInfo();
        initAgreement(mainView);

        initTitleBar();
        mBaseDialog.view(mainView);
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg) {
                // A cancel from the dialog itself leaves a user-cancel result with ret_code 1006
                // on PayInfo.
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
    }


    private void initPriceInfo(View mainView) {
        // 签约模式不显示金额
        if (mPayInfo.getPayRequest().isSignMode()) {
            return;
        }

        // 设置支付金额
        mPriceInfo = (TextView) mainView.findViewById(ResourceIds.IdRes.priceInfo);
        String format = ResourceIds.StringRes.goodsInfo;
        // pay_product "2" switches to the prepay format; pay_product must be non-null here.
        if (mPayInfo.getPayRequest().pay_product.equals("2")) {
            format = UiHelper.getStringValue(mContext, "ll_googds_info_prepay");
        }
        // For money_order "10.00" this gives "<font color='#028ad7'><big>10.00</big></font>元".
        // String.format places that into the format's placeholder, and Html.fromHtml renders the
        // amount large and blue.
        String price = "<font color='#028ad7'><big>" + mPayInfo
                .getPayRequest().money_order + "</big></font>元";
        String content = String.format(Locale.getDefault(), format, price);
        mPriceInfo.setText(Html.fromHtml(content));
    }

    private void initAgreement(View mainView) {
        // 协议
        mAgreement = (TextView) mainView.findViewById(ResourceIds.IdRes.agreement);
        // The agreement line is hidden, although its text is still prepared below.
        mAgreement.setVisibility(View.GONE);
        // 协议
        String format = mPayInfo.isAuthPayType() ? ResourceIds.StringRes.authPayAgreement : ResourceIds.StringRes.payAgreement;
        SpannableString str = new SpannableString(format);
        // The colour runs from index 2 to the end, so the first two characters of the agreement
        // string keep the default colour.
        str.setSpan(new ForegroundColorSpan(UiHelper.getColor(mContext, "ll_stand_blue_color")), 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(str);
    }

    private void initTitleBar() {
        // 设置标题
        String titleText = getTitleString();
        mBaseDialog.title(titleText);
        mBaseDialog.titleIcon(0);
        // The card-management icon appears only for the standard SDK; its activity answers with
        // request code 7.
        if (null != mPayInfo && null != mPayInfo.getPayRequest() && mPayInfo.getPayRequest().isStandardSdk()) {
            Drawable btnDrawable = UiHelper.getDrawableById(mContext, 300104);
            mBaseDialog.titleRightIcon(btnDrawable, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BaseActivity.class);
                    intent.putExtra("activity_proxy", "BankCardManage");
                    ((BaseActivity) mContext).startActivityForResult(intent, 7);
                }
            });
        }

        Drawable btnDrawable = UiHelper.getDrawableById(mContext, 300118);
        // The left icon closes the dialog, which also stops the countdown, and records the same
        // 1006 user-cancel result as the cancel listener.
        mBaseDialog.titleLeftIcon(btnDrawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 用户取消支付
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });


    }

    /**
     * Prepay (pay_product "2") uses prepayTitle. Otherwise the "ll_title" resource acts only as a
     * switch: when it resolves, the fixed sign or pay title replaces it, and when it is null, null
     * is returned.
     */
    private String getTitleString() {
        String result = UiHelper.getStringValue(mContext, "ll_title");
        if (mPayInfo.getPayRequest().pay_product.equals("2")) {
            result = ResourceIds.StringRes.prepayTitle;
        } else if (null != result) {
            if (mPayInfo.getPayRequest().isSignMode()) {
                result = "输入验证码";
            } else {
                result = "支付确认";
            }
        }
        return result;
    }

    private void initActionArea(View mainView) {
        mSendSms = (Button) mainView.findViewById(ResourceIds.IdRes.sendSmsButton);
        mActionBtnLayout = (LinearLayout) mainView.findViewById(ResourceIds.IdRes.actionButtonLayout);
        mConfirmBtn = (Button) mainView.findViewById(ResourceIds.IdRes.confirmButton);
        mResendBtn = (Button) mainView.findViewById(ResourceIds.IdRes.resendButton);

        // Without auto-fetch, the confirm/resend row is hidden and the single send button is
        // shown. Send and resend both go through sendSms; confirm goes through doPay.
        if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
            mActionBtnLayout.setVisibility(View.GONE);
            mSendSms.setVisibility(View.VISIBLE);
        }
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
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay();
            }
        });
    }

    /**
     * The card's last four digits and the amount are shown only when the card, the session and the
     * request are all present; grid_input then sets the input's cell mode.
     */
    private void setAuthCodeInput() {
        if (null != mBankCard) {
            if (null != mPayInfo) {
                PayRequest request = mPayInfo.getPayRequest();
                if (null != request)
                    mAuthCodeEdit.updateSmsInfo(UiHelper.lastFour(mBankCard.cardno), request.money_order);
            }
        }

        mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {
            @Override
            public void OnAction() {
                // Without auto-fetch the confirm row is hidden, so a completed code pays at once.
                // With auto-fetch, completion only enables confirm.
                if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
                    doPay();
                } else {
                    mConfirmBtn.setEnabled(true);
                }
            }
        });

        if (null != mPayInfo) {
            BasicInfo basicInfo = mPayInfo.getBasicInfo();
            if (null != basicInfo) {
                String number = basicInfo.grid_input;
                mAuthCodeEdit.setCellMode(number);
            }
        }
    }

    private void doPay() {
        // Surrounding spaces are dropped; a blank code shows a toast and starts no task.
        String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            UiHelper.showToast(mContext,
                    (CharSequence) ResourceIds.StringRes.authCodeEmpty, Toast.LENGTH_SHORT);
            return;
        }

        doVerify(authCode);
    }

    private void doVerify(String authCode) {
        // 令牌校验方式
        if ("tokensign".equals(mRequest.pay_mode)) {
            callTokenVerifyTask(authCode);
        } else {
            // 银行卡绑定支付
            callBankCardSignedPayTasktoPay(authCode);
        }
    }

    private void callTokenVerifyTask(String authCode) {
        // Sign mode uses SignCardVerifyTask and otherwise PayVerifyTask. Both store success on
        // PayInfo and pass errors to showFailResult.
        if (mRequest.isSignMode) {
            new SignCardVerifyTask(mContext, mRequest) {
                @Override
                public void onPayFinished(PayResult result) {
                    mPayInfo.setPayResult(result);
                }

                @Override
                public void onError(JSONObject out, String retCode, String retMsg) {
                    showFailResult(out, retMsg);
                }
            }.startTask(new String[]{authCode});
        } else {
            // 验证码确认
            new PayVerifyTask(mContext, mRequest) {
                @Override
                public void onPayFinished(PayResult result) {
                    mPayInfo.setPayResult(result);
                }

                @Override
                public void onError(JSONObject out, String retCode, String retMsg) {
                    showFailResult(out, retMsg);
                }
            }.startTask(new String[]{authCode});
        }
    }

    /**
     * 银行卡签约支付
     */
    private void callBankCardSignedPayTasktoPay(String authCode) {
        // The task receives the card returned by copyBankCard rather than mBankCard itself.
        BankCard bankCard = UiHelper.copyBankCard(mBankCard, mPayInfo);
        new BankCardPayTask(mContext, mPayInfo, bankCard, ResourceIds.StringRes.payProgressMessage) {
            @Override
            public void onPayFinished(PayResult result) {
                payInfo.setPayResult(result);
            }

            @Override
            public void onSmsRequired() {
                // The server wants a new code. This dialog closes and the counter from
                // getTimeCount(3) is started. A new dialog for the same card, with mod_passwd and
                // an empty second password, then replaces any earlier replacement. Its show()
                // starts its counter only if that counter has finished.
                PaySmsDialogPreCard.this.dismiss();
                SendSmsTimeCount.getTimeCount(3).start();

                if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
                    mPaySmsDialog.dismiss();
                }
                mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mBankCard, payInfo.getBasicInfo().mod_passwd, "");
                mPaySmsDialog.show();
            }

            @Override
            public void onError(JSONObject out, String retCode, String retMsg) {
                // Code 700315 leads to the phone-change prompt; any other code gets the base
                // task's handling.
                if ("700315".equals(retCode)) {
                    gotoModifyPhoneNum(retMsg);
                } else {
                    super.onError(out, retCode, retMsg);
                }
            }

            @Override
            public void onPasswordRequired(JSONObject out) {
                //切换view
                PaySmsDialogPreCard.this.dismiss();
                mCompletePayInfoDialog = new CompletePayInfoDialog(context,
                        payInfo, mBankCard, payInfo.getBasicInfo().mod_passwd,
                        "", out.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
                    @Override
                    public void onComplete() {
                        SendSmsTimeCount.getTimeCount(3).start();

                        if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
                            mPaySmsDialog.dismiss();
                        }

                        mPaySmsDialog = new PaySmsDialogPreCard(context,
                                payInfo, mBankCard,
                                payInfo.getBasicInfo().mod_passwd, "");
                        mPaySmsDialog.show();
                        // Set on the replacement dialog after it is shown; "1" is read solely by
                        // the SMS-sending task as its fourth argument, while the verify task
                        // always passes "0".
                        mPaySmsDialog.setCompleteStatus("1");
                    }

                    @Override
                    public void onCancel() {
                        flag_addinfo = "0";
                    }
                });
            }

            @Override
            public void onPasswordResult(String pwd) {

            }

            @Override
            public void onPayResult(PayResult result, String ret_code, String ret_msg) {
                // Opens the failure page through BaseActivity's activity_proxy, passing the result
                // as a parcel together with ret_code. The message extra comes from
                // result.getRet_msg() rather than from the ret_msg parameter.
                Intent intent = new Intent(context, BaseActivity.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", result);

                intent.putExtra("PAY_RESULT_RETCODE", ret_code);
                intent.putExtra("PAY_RESULT_RETMSG", result.getRet_msg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onCompleted() {
                // Clears the typed code and disables confirm; in auto-fetch mode confirm is
                // enabled again once the next code is complete.
                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }
        }.startTask(new String[]{mTypePasswd, mPayPassword, authCode, "0"});
    }

    /**
     * Countdown obtained in show(); sendSms restarts it, and dismiss and the 700315 send path stop
     * it.
     */
    SendSmsTimeCount mTimeCount;
    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Targets the resend button in auto-fetch mode and the send button otherwise, matching
            // whichever initActionArea left visible.
            Button button = mResendBtn;
            if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
                button = mSendSms;
            }
            button.setEnabled(false);
            // Seconds are truncated: 59500 ms shows as 59.
            button.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.resendCountdown, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            Button button = mResendBtn;
            if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
                button = mSendSms;
            }
            button.setEnabled(true);
            button.setText(ResourceIds.StringRes.resendSms);
        }
    };

    /**
     * Requests a code, then restarts the countdown, whose ticks keep the active send button
     * disabled until it finishes.
     */
    private void sendSms() {
        doSmsApply();
        mTimeCount.start();
    }

    private void doSmsApply() {
        if ("tokensign".equals(mRequest.pay_mode)) {
            callTokenApplyTask();
        } else {
            callBankCardSignedPayTasktoSendSMS();
        }
    }

    private void callTokenApplyTask() {
        if (mRequest.isSignMode) {
            // Both branches pass no arguments and ignore success; only errors are shown.
            new SignCardPayTaskBase(mContext, mRequest) {
                @Override
                public void onPayFinished(PayResult result) {
                }

                @Override
                public void onError(JSONObject out, String retCode, String retMsg) {
                    showFailResult(out, retMsg);
                }
            }.startTask(new String[0]);
        } else {
            new PayTaskBase(mContext, mRequest) {
                @Override
                public void onPayFinished(PayResult result) {
                }

                @Override
                public void onError(JSONObject out, String retCode, String retMsg) {
                    showFailResult(out, retMsg);
                }
            }.startTask(new String[0]);
        }
    }

    /**
     * A missing error_show_mode counts as "0", and then the typed code is also cleared. Any other
     * mode stores the whole response JSON, not just retMsg, as the result.
     */
    private void showFailResult(JSONObject out, String retMsg) {
        // 错误提示方式为"0"时，仅提示错误信息
        if (TextUtils.equals(out.optString("error_show_mode", "0"), "0")) {
            UiHelper.showToast(mContext, (CharSequence) retMsg, Toast.LENGTH_LONG);
            mAuthCodeEdit.setText("");
        } else {
            // 否则将错误作为支付结果返回
            PayResult result = new PayResult(out.toString());
            mPayInfo.setPayResult(result);
        }
    }

    /**
     * 银行卡签约(发送短信)
     */
    private void callBankCardSignedPayTasktoSendSMS() {
        BankCard bankCard = UiHelper.copyBankCard(mBankCard, mPayInfo);
        // Progress message 0 and an empty auth code mean this call only asks for the SMS.
        // flag_addinfo is read when the task starts, so a "1" set earlier goes with it.
        new BankCardPayTask(mContext, mPayInfo, bankCard, 0) {
            @Override
            public void onPayFinished(PayResult result) {
            }

            @Override
            public void onSmsRequired() {
            }

            @Override
            public void onPayResult(PayResult result, String ret_code, String ret_msg) {
            }

            @Override
            public void onError(JSONObject out, String retCode, String retMsg) {
                if ("700315".equals(retCode)) {
                    // 取消计时器
                    if (!mTimeCount.isFinish()) {
                        mTimeCount.finish();
                    }
                    gotoModifyPhoneNum(retMsg);
                } else {
                    super.onError(out, retCode, retMsg);
                }
            }

            @Override
            public void onPasswordRequired(JSONObject out) {
                //切换view
                mCompletePayInfoDialog = new CompletePayInfoDialog(context,
                        payInfo, mBankCard, payInfo.getBasicInfo().mod_passwd,
                        "", out.optString("add_pay_para"));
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
            public void onPasswordResult(String pwd) {

            }

            @Override
            public void onCompleted() {
            }
        }.startTask(new String[]{mTypePasswd, mPayPassword, "", flag_addinfo});
    }

    // 提示修改银行卡预留手机号
    final void gotoModifyPhoneNum(String msg) {
        // The SMS dialog is hidden rather than dismissed, so it can be shown again from the
        // prompt's cancel button or from onActivityResult with code 6.
        UiHelper.hideSafely(mBaseDialog);
        UiHelper.dismissSafely(mMessage);
        mMessage = MessageDialog.show(mContext, msg, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UiHelper.showSafely(mBaseDialog);
                UiHelper.dismissSafely(mMessage);
            }
        }, ResourceIds.StringRes.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Modify opens the phone-change activity with the card only when a card exists;
                // otherwise the tap does nothing.
                if (null != mBankCard) {
                    UiHelper.dismissSafely(mMessage);
                    Intent intent = new Intent(mContext, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", mBankCard);
                    ((BaseActivity) mContext).startActivityForResult(intent, 6);
                }
            }
        }, ResourceIds.StringRes.modifyPhone);
        mMessage.title(ResourceIds.StringRes.messageTitle);
    }


    /**
     * Read only when callBankCardSignedPayTasktoSendSMS starts a task, as that task's fourth
     * argument.
     */
    public void setCompleteStatus(String s) {
        flag_addinfo = s;
    }

    public boolean isShowing() {
        // Reports false before the first show() builds the dialog.
        if (mBaseDialog != null) {
            return mBaseDialog.isShowing();
        }
        return false;
    }


    /**
     * 获取协议
     */
    private void getAgreement(String pay_type) {
        // The list arrives through onAgreementList and is stored in mAgreementInfoList; pay_type
        // is passed on unchanged.
        AgreementListRequest queryPay = new AgreementListRequest(mContext, null, mPayInfo, pay_type, false) {

            @Override
            public void onAgreementList(List to) {
                mAgreementInfoList = to;
            }
        };

        if (null != queryPay) {
            queryPay.startTask(new String[0]);
        }
    }

    private void updateSelectCard() {
        updateSelectCard(mPayInfo.getBasicInfo().bindcards);
    }

    /**
     * Refreshes only mBankCard.bind_mob from the bound card with the same agreementno. A null or
     * empty list, a null mBankCard and null entries leave it unchanged; when several cards match,
     * the last one wins.
     */
    private void updateSelectCard(List bindcards) {
        if (null != bindcards && bindcards.size() > 0) {
            if (null != mBankCard) {
                int size = bindcards.size();
                for (int i = 0; i < size; i++) {
                    BankCard bankCard = (BankCard) bindcards.get(i);
                    if (null != bankCard) {
                        if (bankCard.agreementno.equals(mBankCard.agreementno)) {
                            mBankCard.bind_mob = bankCard.bind_mob;
                        }
                    }
                }
            }
        }
    }

    /**
     * 进入页面时，更新验证码的内容
     */
    private void updateSendInfo() {
        // Numbers of 11 or more characters keep the first three characters and everything from
        // index 7, so "12345678901" becomes "123****8901". Shorter numbers are shown unmasked.
        String mob = mBankCard.bind_mob;
        if (mob.length() >= 11) {
            mob = mob.substring(0, 3) + "****" + mob.substring(7);
        }
        if (mPayInfo.getPayRequest().isSignMode()) {
            mSmsSendInfo.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.signSmsSentInfo, mob));
        } else {
            mSmsSendInfo.setText(String.format(Locale.getDefault(), ResourceIds.StringRes.paySmsSentInfo, mob));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 6 comes from the phone-change activity. The dialog is shown again in every case,
        // and on success the phone is read back from bindcards, the notice is redrawn, a new code
        // is requested and the input is reset.
        if (requestCode == 6) {
            UiHelper.showSafely(mBaseDialog);
            if (Activity.RESULT_OK == resultCode) {
                if (null != mBankCard) {
                    updateSelectCard();
                    updateSendInfo();
                    sendSms();
                    mAuthCodeEdit.setText("");
                    mConfirmBtn.setEnabled(false);
                }
            }
        } else if (requestCode == 7) {
            // Code 7 comes from card management and on success refreshes only the stored phone
            // number; the visible notice is not redrawn here.
            UiHelper.showSafely(mBaseDialog);
            if (Activity.RESULT_OK == resultCode) {
                if (null != mBankCard) {
                    updateSelectCard();
                }
            }
        }
    }
}
