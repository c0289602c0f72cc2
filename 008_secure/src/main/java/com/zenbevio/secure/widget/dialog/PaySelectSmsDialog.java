/*
 * Runs a payment dialog that charges a stored bank card after SMS verification. show() builds the
 * view once, binds the countdown timer and registers for activity results 6 and 7, so the context
 * must be a BaseActivity. show() must also run before any SMS send or card change touches
 * mTimeCount. The selected card (mSelectBankCard) drives the card label, the agreement lookup,
 * sendSms() and doPay(). Both requests are PayTask subclasses whose callbacks route to the
 * countdown, the extra-info dialog, the phone-change prompt, the failure screen and the follow-up
 * SMS dialog. Cancelling the dialog or tapping its left title icon reports a 1006 PayResult
 * through mPayInfo.onPayResult.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zenbevio.secure.ui.PayActions.ActionCodes;
import com.zenbevio.secure.ui.PayActions.ResourceIds;
import com.zenbevio.secure.ui.PayDialogView;
import com.zenbevio.secure.util.AgreementLauncher;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.AgreementInfoTask;
import com.zenbevio.secure.request.PayTask;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as an activity-result listener so the phone-change screen (request 6) and the
 * card-management screen (request 7) that it launches can hand control back to this dialog.
 */
public class PaySelectSmsDialog implements BaseActivity.ActivityResultListener {

    private Context mContext = null;
    private PayInfo mPayInfo;
    private BaseDialog mBaseDialog = null;
    private View mSelectCard;

    private LinearLayout mActionBtnLayout;

    private TextView mGoodsAmount;

    private TextView mSelectCardText;

    TextView mSmsSendInfo;
    private TextView mAgreement;

    AuthCodeEditView mAuthCodeEdit;

    Button mSendSms;
    Button mConfirmBtn;
    Button mResendBtn;

    private BaseDialog mMessage = null;
    /**
     * Card used for SMS sends and for payment; null until initBankCard() or the selector picks
     * one, and sendSms() returns early while it is null.
     */
    BankCard mSelectBankCard;
    /**
     * Assigned in show(), not in the constructor, so hideSMSInfo(), sendSms() and the send
     * callbacks depend on show() having run.
     */
    SendSmsTimeCount mTimeCount;
    private BankcardSelectDialog mBankcardSelectDialog = null;

    CompletePayInfoDialog mCompletePayInfoDialog;

    /**
     * Sent as the fourth request parameter by sendSms(); set to "1" after the extra-info dialog
     * completes and back to "0" when it is cancelled.
     */
    String flag_addinfo = "0";

    /**
     * Only one follow-up SMS dialog is kept; a showing one is dismissed before a replacement is
     * created.
     */
    PaySmsDialogPreCard mPaySmsDialog = null;

    /**
     * Overwritten by getAgreement()'s callback and passed to the agreement screen on click; null
     * until the first load arrives.
     */
    private List mAgreementInfoList = null;

    /**
     * 默认不自动从短信获取Sms验证码
     */
    boolean mIsAutoGetAuthCode = false;

    /**
     * Stores the arguments only; no view exists until show() calls initDialog().
     */
    public PaySelectSmsDialog(Context ctx, PayInfo payInfo, boolean isAutoGetAuthCode) {
        mContext = ctx;
        mPayInfo = payInfo;
        mIsAutoGetAuthCode = isAutoGetAuthCode;
    }

    private BankcardSelectDialog.SelectListener mSelectListener = new BankcardSelectDialog.SelectListener() {

        @Override
        public void onSelectOther() {
            // Opens the PayMain screen without closing this dialog.
            Intent intent = new Intent(mContext, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayMain");
            mContext.startActivity(intent);
        }

        @Override
        public void onSelect(BankCard bankCrad) {
            // Reference comparison: picking the same object again leaves the card, the countdown
            // and the sent notice untouched. Any other card reloads the agreement and stops a
            // running countdown.
            if (mSelectBankCard != bankCrad) {
                updateSelectCard(bankCrad);
                hideSMSInfo();
            }
        }
    };

    /**
     * 发送sms倒计时
     */
    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

        @Override
        public void onTick(long arg0) {

            // The countdown label goes on the resend button in auto mode and on the standalone
            // send button otherwise. This matches initActionArea(), which hides the button row and
            // shows the send button when auto mode is off.
            Button butVerify = mResendBtn;
            if (!mIsAutoGetAuthCode) butVerify = mSendSms;

            butVerify.setEnabled(false);
            // Ticks arrive in milliseconds and are shown in whole seconds by integer division,
            // e.g. 59500 becomes 59.
            String text = String.format(Locale.getDefault(), ActionCodes.SMS_COUNTDOWN_FORMAT, arg0 / 1000);
            butVerify.setText(text);

        }

        @Override
        public void onFinish() {
            Button butSendCode = mResendBtn;
            if (!mIsAutoGetAuthCode) butSendCode = mSendSms;

            // Re-enables the same button chosen in onTick() and restores its send label.
            butSendCode.setEnabled(true);
            butSendCode.setText(ActionCodes.SEND_SMS_TEXT);
        }

    };

    public void show() {
        // Views are built only on the first call, so the listeners for requests 6 and 7 are
        // registered once per instance.
        if (mBaseDialog == null) {
            initDialog();
        }
        // The timer is fetched and its tick listener rebound on each call, so ticks update this
        // instance's buttons.
        mTimeCount = SendSmsTimeCount.getTimeCount(1);
        mTimeCount.setTimeTickListener(mTimeTick);

        mBaseDialog.show();
    }

    public void dismiss() {
        // Closes the main dialog, the card selector and any message dialog, and stops the
        // countdown. It does not report a result or remove the activity-result listeners.
        CommonUtils.dismissDialog(mBaseDialog);
        CommonUtils.dismissDialog(mBankcardSelectDialog);
        CommonUtils.dismissDialog(mMessage);
        if (mTimeCount != null) mTimeCount.finish();
    }

    private void initDialog() {
        ((BaseActivity) mContext).addActivityResultListener(6, this);
        ((BaseActivity) mContext).addActivityResultListener(7, this);
        mBaseDialog = new BaseDialog(mContext);

        PayDialogView content = new PayDialogView(mContext);

        mGoodsAmount = (TextView) content.findViewById(ResourceIds.GOODS_AMOUNT);

        mSelectCard = content.findViewById(ResourceIds.SELECT_CARD);

        mSelectCardText = (TextView) content.findViewById(ResourceIds.SELECT_CARD_TEXT);

        mAuthCodeEdit = (AuthCodeEditView) content.findViewById(ResourceIds.AUTH_CODE_EDIT);

        // Auto mode is given to the code view before setAuthCodeInput() attaches its completion
        // listener.
        mAuthCodeEdit.setIsAutoGetAuthCode(mIsAutoGetAuthCode);

        setAuthCodeInput();

        initActionArea(content);

        mSmsSendInfo = (TextView) content.findViewById(ResourceIds.SMS_SEND_INFO);
        mAgreement = (TextView) content.findViewById(ResourceIds.AGREEMENT);
        // Only payType "6" gets a clickable agreement link; for other types the view is hidden,
        // though its text is still set below.
        if (mPayInfo.getOrderInfo().payType.equals("6")) {
            mAgreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AgreementLauncher.showAgreement(mContext, mPayInfo, mAgreementInfoList);
                }
            });
        } else {
            mAgreement.setVisibility(View.GONE);
        }
        SpannableString msp;
        // payTypes "1", "6" and "7" share one agreement text; all others use the general one.
        if (mPayInfo.getOrderInfo().payType.equals("1") || mPayInfo.getOrderInfo().payType.equals("6")
            || mPayInfo.getOrderInfo().payType.equals("7")) {
            msp = new SpannableString(ActionCodes.AGREEMENT_TEXT_PRODUCT);
        } else {
            msp = new SpannableString(ActionCodes.AGREEMENT_TEXT);
        }
        // Colours from index 2 to the end, so the first two characters keep the default colour;
        // for a 10-character text, indices 2 to 9 turn blue.
        msp.setSpan(new ForegroundColorSpan(CommonUtils.getColor(mContext, "ll_stand_blue_color")), 2,
            msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(msp);

        String content_fromat = ActionCodes.GOODS_INFO_FORMAT;
        // payType "2" swaps in a string-resource format. Both formats receive the amount as an
        // HTML font fragment, e.g. 10.00 becomes <font color='#fe5000'>10.00元</font>, which
        // Html.fromHtml renders in colour.
        if (mPayInfo.getOrderInfo().payType.equals("2")) {
            content_fromat = CommonUtils.getString(mContext, "ll_googds_info_prepay");
        }

        String content_text = String.format(Locale.getDefault(), content_fromat,
            "<font color='#fe5000'>" + mPayInfo.getOrderInfo().amount + "元" + "</font>");

        mGoodsAmount.setText(Html.fromHtml(content_text));

        // Without a pay config no card is preselected, so sendSms() stays inert until the user
        // picks a card.
        if (mPayInfo.getPayConfig() != null) initBankCard();

        mSelectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any previous selector is closed, ignoring errors, and a new one is built on
                // every tap.
                if (mBankcardSelectDialog != null) try {
                    mBankcardSelectDialog.dismiss();
                } catch (Exception e) {
                }
                mBankcardSelectDialog = new BankcardSelectDialog(mContext, mPayInfo,
                    mSelectListener);
                mBankcardSelectDialog.show();
            }
        });

        // Both send buttons share this flow: focus the code field, then request an SMS.
        mSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAuthCodeEdit.setFocusable(true);
                mAuthCodeEdit.requestFocus();
                sendSms();
            }
        });

        mResendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAuthCodeEdit.setFocusable(true);
                mAuthCodeEdit.requestFocus();
                sendSms();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doPay();
            }
        });

        mBaseDialog.title(CommonUtils.getString(mContext, "ll_title"));
        mBaseDialog.titleIcon(0);
        // Opens card management for result 7; on return, onActivityResult() re-shows this dialog
        // and refreshes the selected card.
        mBaseDialog.titleRightIcon(CommonUtils.getDrawable(mContext, 300104), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "BankCardManage");
                BaseActivity ctx = (BaseActivity) mContext;
                ctx.startActivityForResult(intent, 7);
            }
        });
        mBaseDialog.titleLeftIcon(CommonUtils.getDrawable(mContext, 300118), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the 1006 cancel result, the same result the cancel
                // listener below sends.
                dismiss();
                mPayInfo.onPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
        mBaseDialog.view(content);
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                mPayInfo.onPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
    }

    /**
     * Looks up the action buttons. When auto mode is off, it hides the confirm/resend row and
     * shows the single send button, and payment is then started by the code view's completion
     * listener.
     */
    private void initActionArea(View view) {
        mSendSms = (Button) view.findViewById(ResourceIds.SEND_SMS);

        mActionBtnLayout = (LinearLayout) view.findViewById(ResourceIds.ACTION_BTN_LAYOUT);
        mConfirmBtn = (Button) view.findViewById(ResourceIds.CONFIRM_BTN);
        mResendBtn = (Button) view.findViewById(ResourceIds.RESEND_BTN);

        if (!mIsAutoGetAuthCode) {
            mActionBtnLayout.setVisibility(View.GONE);
            mSendSms.setVisibility(View.VISIBLE);
        }
    }

    private void setAuthCodeInput() {
        // On a complete code without auto mode, payment starts at once; with auto mode the confirm
        // button is enabled and the user must tap it.
        mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {
            @Override
            public void OnAction() {
                if (!mIsAutoGetAuthCode) doPay();
                else mConfirmBtn.setEnabled(true);
            }
        });

        // The cell mode comes from the pay config and is skipped when the info or the config is
        // null.
        if (null != mPayInfo) {
            PayConfig merchant = mPayInfo.getPayConfig();
            if (null != merchant) {
                String cellMode = merchant.cellMode;
                mAuthCodeEdit.setCellMode(cellMode);
            }
        }
    }

    /**
     * Scans the configured cards from last to first, skipping invalid and excluded ones, and stops
     * at the first card with flag "0", which becomes the selection. Otherwise the valid card with
     * the lowest index wins, because bankCardLast is overwritten on every valid step. E.g. [A flag
     * 1, B flag 0, C flag 1] visits C then B and picks B; [A flag 1, C flag 1] picks A. With no
     * valid card nothing is selected.
     */
    private void initBankCard() {
        List bankCards = mPayInfo.getPayConfig().bankCards;
        BankCard bankCardLast = null;
        BankCard bankCardDefault = null;

        // Logic choose the default bankCard
        for (int i = bankCards.size() - 1; i >= 0; i--) {
            BankCard bankCard = (BankCard) bankCards.get(i);
            if (BankCardUtils.isCardInvalid(bankCard)
                || BankCardUtils.isCardExcluded(mPayInfo.getPayConfig(), bankCard)) continue;
            bankCardLast = bankCard;
            if (bankCard.flag.equals("0")) {
                bankCardDefault = bankCard;
                break;
            }
        }
        if (bankCardDefault != null) {
            updateSelectCard(bankCardDefault);
        } else if (bankCardLast != null) {
            updateSelectCard(bankCardLast);
        }
    }

    /**
     * Fetches the agreement for the card's BIN, then shows the bank name, the card title and the
     * last four digits. For example, 12345678 yields 5678, while a number shorter than four
     * characters is shown whole.
     */
    private void updateSelectCard(BankCard bankCard) {
        /**
         * 根据选择的银行卡，获取协议内容
         */
        getAgreement(bankCard.cardBin);

        mSelectBankCard = bankCard;

        String cardTitle = ActionCodes.CARD_TITLE_DEFAULT;

        // Card type "1" gets its own title; any other value keeps the default.
        if (mSelectBankCard.cardType.equals("1")) cardTitle = ActionCodes.CARD_TITLE_TYPE1;

        String cardSerial = mSelectBankCard.cardNo;

        if (cardSerial.length() >= 4)
            cardSerial = cardSerial.substring(cardSerial.length() - 4);

        String cardInfo = String.format(Locale.getDefault(), ActionCodes.CARD_INFO_FORMAT, mSelectBankCard.bankName, cardTitle, cardSerial);

        mSelectCardText.setText(cardInfo);
    }

    /**
     * Replaces the selected card with the list entry that has the same cardId, so refreshed
     * details are shown. Nothing happens for a null or empty list, no selection, or no match.
     */
    private void updateSelectCard(List listBankcard) {
        if (null != listBankcard && listBankcard.size() > 0) {
            if (null != mSelectBankCard) {
                for (Object object : listBankcard) {
                    BankCard card = (BankCard) object;
                    if (null != card && card.cardId.equals(mSelectBankCard.cardId)) {
                        updateSelectCard(card);
                    }
                }
            }
        }
    }

    private void updateSelectCard() {
        // Reads the card list from the pay config again; used after the phone-change and
        // card-management screens return.
        updateSelectCard(mPayInfo.getPayConfig().bankCards);
    }

    /**
     * Pays with the selected card and the trimmed SMS code; a blank or whitespace-only code only
     * shows a toast.
     */
    private void doPay() {
        BankCard card = CommonUtils.getPayCard(mSelectBankCard, mPayInfo);
        String authCode = mAuthCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(authCode)) {
            // hint user
            CommonUtils.showToast(mContext, ActionCodes.AUTH_CODE_EMPTY_HINT, Toast.LENGTH_SHORT);

        } else {
            // Request parameters are the token, an empty string, the code and "1"; unlike
            // sendSms(), the fourth value is fixed and not taken from flag_addinfo.
            new PayTask(mContext, mPayInfo, card, ActionCodes.PAY_ACTION) {

                @Override
                public void onResult(PayResult result) {
                    payInfo.onPayResult(result);
                }

                @Override
                public void onVerified() {
                    // On verification it starts the timer fetched with key 3, then a fresh
                    // follow-up SMS dialog replaces any showing one.
                    SendSmsTimeCount.getTimeCount(3).start();
                    if (mPaySmsDialog != null && mPaySmsDialog.isShowing())
                        mPaySmsDialog.dismiss();
                    mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mSelectBankCard,
                        payInfo.getPayConfig().token, "", mIsAutoGetAuthCode);
                    mPaySmsDialog.show();
                }

                @Override
                public void onRetCode(JSONObject response, String retCode, String retMsg) {
                    // Return code "700315" opens the phone-change prompt; every other code goes to
                    // PayTask's own handling.
                    if ("700315".equals(retCode)) gotoModifyPhoneNum(retMsg);
                    else super.onRetCode(response, retCode, retMsg);
                }

                @Override
                public void onError(PayResult result, String retCode, String retMsg) {
                    // Failures open the PayFailure screen carrying the result as a parcelable plus
                    // its code and message; the message extra comes from result.getRetMsg(), not
                    // from retMsg.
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
                public void onAddPayInfo(JSONObject response) {
                    // This dialog is dismissed before the extra-info dialog opens. Completing that
                    // dialog continues in a new follow-up SMS dialog, and nothing here shows this
                    // one again.
                    PaySelectSmsDialog.this.dismiss();
                    mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mSelectBankCard, payInfo.getPayConfig().token, "", response.optString("add_pay_para"));
                    mCompletePayInfoDialog.show();
                    mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
                        @Override
                        public void onComplete() {
                            SendSmsTimeCount.getTimeCount(3).start();
                            if (mPaySmsDialog != null && mPaySmsDialog.isShowing())
                                mPaySmsDialog.dismiss();
                            mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo,
                                mSelectBankCard, payInfo.getPayConfig().token, "", mIsAutoGetAuthCode);

                            mPaySmsDialog.show();
                            flag_addinfo = "1";
                        }

                        @Override
                        public void onCancel() {
                            flag_addinfo = "0";
                        }
                    });
                }

                @Override
                public void onClear() {
                    // Clears the code and disables confirm so a new code must be entered.
                    mAuthCodeEdit.setText("");
                    mConfirmBtn.setEnabled(false);
                }

                @Override
                public void onMessage(String msg) {
                }
            }.execute(new String[]{mPayInfo.getPayConfig().token, "", authCode, "1"});
        }
    }

    /**
     * Requests an SMS for the selected card and starts the countdown right after execute(), before
     * any reply; error and phone-change replies stop it again.
     */
    private void sendSms() {
        if (mSelectBankCard == null) return;
        // The formatted phone number is computed once because the callbacks below reuse it for the
        // sent notice.
        final String smsDetailInfo = CommonUtils.formatPhoneNum(mSelectBankCard.phoneNum);
        mAuthCodeEdit.updateSmsInfo(CommonUtils.formatCardNo(mSelectBankCard.cardNo),
            mPayInfo.getOrderInfo().amount);
        // Unlike doPay(), this request uses action 0 and an empty code, and its fourth parameter
        // is flag_addinfo.
        new PayTask(mContext, mPayInfo, CommonUtils.getPayCard(mSelectBankCard, mPayInfo),
            0) {

            @Override
            public void onResult(PayResult result) {
            }

            @Override
            public void onVerified() {
                // A verified send reveals the notice naming the destination number.
                mSmsSendInfo.setVisibility(View.VISIBLE);

                String info = String.format(Locale.getDefault(), ActionCodes.SMS_SENT_FORMAT, smsDetailInfo);

                mSmsSendInfo.setText(info);
            }

            @Override
            public void onRetCode(JSONObject response, String retCode, String retMsg) {
                if ("700315".equals(retCode)) {
                    // A still-running countdown is stopped before the phone-change prompt opens.
                    if (!mTimeCount.isFinish()) mTimeCount.finish();
                    gotoModifyPhoneNum(retMsg);
                } else super.onRetCode(response, retCode, retMsg);
            }

            @Override
            public void onError(PayResult result, String retCode, String retMsg) {
                // After stopping the timer, the button is also reset explicitly here, with the
                // same steps as onFinish().
                if (!mTimeCount.isFinish()) mTimeCount.finish();

                Button butSendCode = mResendBtn;
                if (!mIsAutoGetAuthCode) {
                    butSendCode = mSendSms;
                }
                /*
                 * 发送sms失败，设定按钮可用，并提示错误信息。
                 */
                butSendCode.setEnabled(true);
                butSendCode.setText(ActionCodes.SEND_SMS_TEXT);
                CommonUtils.showToast(context, retMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onClear() {
                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onAddPayInfo(JSONObject response) {
                // Unlike doPay(), this path keeps the main dialog open beneath the extra-info
                // dialog.
                mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mSelectBankCard, payInfo.getPayConfig().token, "", response.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {
                    @Override
                    public void onComplete() {
                        String info = String.format(Locale.getDefault(), ActionCodes.SMS_SENT_FORMAT, smsDetailInfo);

                        mSmsSendInfo.setText(info);
                        flag_addinfo = "1";
                        // finish() followed by start() restarts the countdown once the extra info
                        // is accepted; cancelling only stops it.
                        mTimeCount.finish();
                        mTimeCount.start();
                    }

                    @Override
                    public void onCancel() {
                        flag_addinfo = "0";
                        mTimeCount.finish();
                    }
                });
            }

        }.execute(new String[]{mPayInfo.getPayConfig().token, "", "", flag_addinfo});
        mTimeCount.start();
    }

    @SuppressWarnings("deprecation")
    final void gotoModifyPhoneNum(String retMsg) {

        CommonUtils.hideDialog(mBaseDialog);
        CommonUtils.dismissDialog(mMessage);

        mMessage = MessageDialog.show(mContext, retMsg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.showDialog(mBaseDialog);
                CommonUtils.dismissDialog(mMessage);
            }
        }, ActionCodes.CANCEL_TEXT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mSelectBankCard) {
                    // do nothing
                } else {
                    CommonUtils.dismissDialog(mMessage);
                    Intent intent = new Intent(mContext, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", mSelectBankCard);
                    BaseActivity ctx = (BaseActivity) mContext;
                    ctx.startActivityForResult(intent, 6);
                }
            }
        }, ActionCodes.MODIFY_PHONE_TEXT);
        mMessage.title(ActionCodes.MESSAGE_TITLE);
    }

    /**
     * Stops a running countdown and hides the sent notice; if the countdown has already finished,
     * the notice stays visible.
     */
    private void hideSMSInfo() {
        if (!mTimeCount.isFinish()) {
            mTimeCount.finish();
            mSmsSendInfo.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    public boolean isShowing() {

        if (mBaseDialog != null) return mBaseDialog.isShowing();
        else return false;
    }

    /**
     * Starts an AgreementInfoTask for the card BIN. Its onAgreementLoaded callback overwrites
     * mAgreementInfoList, so until it runs the agreement click uses the earlier list, null at
     * first.
     */
    private void getAgreement(String cardBin) {
        AgreementInfoTask bankLimitAyncTask = new AgreementInfoTask(mContext, null, mPayInfo, cardBin, false) {

            @Override
            public void onAgreementLoaded(List listAgreement) {
                mAgreementInfoList = listAgreement;
            }
        };

        if (null != bankLimitAyncTask) bankLimitAyncTask.execute(new String[0]);

    }

    /**
     * Re-checks the selection. If the selected cardId is no longer in the config list and the list
     * is not empty, initBankCard() picks the default card again; if the list is empty, the old
     * selection stays.
     */
    public void onResume() {
        if (mSelectBankCard != null && mPayInfo.getPayConfig() != null) {

            // 遍历所有银行卡，查找当前被点击的银行卡            
            BankCard selectCard = null;
            List bankCards = mPayInfo.getPayConfig().bankCards;
            for (int i = 0; i < bankCards.size(); i++) {
                if (((BankCard) bankCards.get(i)).cardId.equals(mSelectBankCard.cardId)) {
                    selectCard = (BankCard) bankCards.get(i);
                }
            }

            // 如果选中的银行卡已经被删除
            if (selectCard == null && !bankCards.isEmpty()) {

                initBankCard();
            }

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result, both requests re-show the main dialog, which gotoModifyPhoneNum()
        // had hidden for request 6.
        switch (requestCode) {
        case 6:

            CommonUtils.showDialog(mBaseDialog);

            // After a successful phone change, it stops any countdown, reloads the selected card
            // from the config list, sends a new SMS and resets the code input.
            if (resultCode == Activity.RESULT_OK && null != mSelectBankCard) {
                hideSMSInfo();
                updateSelectCard();
                sendSms();
                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }
            break;
        case 7:
            CommonUtils.showDialog(mBaseDialog);

            // OK code
            if (Activity.RESULT_OK == resultCode && null != mSelectBankCard) {
                updateSelectCard();
            }
            break;
        default:
            break;
        }
    }

}
