/*
 * Shows a payment dialog in which the user picks a bank card, requests an SMS verification code
 * and enters it to pay. show builds the view once through initDialog, which registers for activity
 * results 6 and 7 and preselects a card through initBankCard. Each card change through
 * updateSelectCard also starts an agreement query for that card's bank. sendSms and doPay each
 * start a PayRequestTask whose callbacks open follow-up screens: an extra-info dialog, a second
 * SMS dialog, a failure screen or the phone-number change prompt. mTimeCount locks the send button
 * between requests, and onActivityResult shows the dialog again when the card-manage or
 * phone-change screens return.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.PaySmsView;
import com.zenbevio.secure.layout.Res;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PayUserInfo;
import com.zenbevio.secure.task.AgreementQueryTask;
import com.zenbevio.secure.task.PayRequestTask;
import com.zenbevio.secure.util.AgreementHelper;
import com.zenbevio.secure.util.CardFilter;
import com.zenbevio.secure.util.Utils;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements OnResultListener so the host BaseActivity passes back the results for request codes 6
 * and 7 registered in initDialog. The context must be a BaseActivity, because initDialog and
 * several click handlers cast it.
 */
public class PaySelectSmsDialog implements BaseActivity.OnResultListener {

    private Context mContext = null;
    private PayInfo mPayInfo;
    private BaseDialog mBaseDialog = null;
    /**
     * Card currently shown in the selector. It is null until initBankCard or a selection sets it,
     * and while it is null sendSms does nothing.
     */
    BankCard mSelectBankCard;
    /**
     * Assigned on every show. sendSms, hideSMSInfo and the SMS callbacks use it without a null
     * check, so show must have run before them.
     */
    SendSmsTimeCount mTimeCount;

    /**
     * Message dialog created by gotoModifyPhoneNum. Only one is kept: the previous one is
     * dismissed before a new one replaces it.
     */
    private BaseDialog mMessage = null;

    private View mSelectCard;

    private TextView mGoodsAmount;
    private TextView mSelectCardText;
    AuthCodeEditView mAuthCodeEdit;
    Button mSendSms;
    TextView mSmsSendInfo;
    private TextView mAgreement;
    CompletePayInfoDialog mCompletePayInfoDialog;

    private BankcardSelectDialog mBankcardSelectDialog = null;
    /**
     * Sent by sendSms as the fourth request parameter. It becomes "1" after the extra-info dialog
     * completes and goes back to "0" when that dialog is cancelled.
     */
    String flag_addinfo = "0";

    /**
     * Second-step SMS dialog opened after a successful payment request. Any instance still showing
     * is dismissed before a new one replaces it.
     */
    PaySmsDialogPreCard mPaySmsDialog = null;
    /**
     * Filled asynchronously by getAgreement and handed to AgreementHelper when the agreement link
     * is tapped. It can still be null if the query has not returned yet.
     */
    private List mAgreementInfoList = null;
    private BankcardSelectDialog.SelectListener mSelectListener = new BankcardSelectDialog.SelectListener() {
        @Override
        public void onSelectOther() {
            Intent intent2 = new Intent(mContext, BaseActivity.class);
            intent2.putExtra("activity_proxy", "PayMain");
            mContext.startActivity(intent2);
        }

        @Override
        public void onSelect(BankCard bankCard) {
            // Reference comparison: picking the same card object keeps the pending SMS state. A
            // different card updates the label, starts a new agreement query and stops a running
            // countdown.
            if (mSelectBankCard != bankCard) {
                updateSelectCard(bankCard);
                hideSMSInfo();
            }
        }
    };
    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 59400 ms shows as 59. The button stays
            // disabled while the countdown ticks.
            mSendSms.setEnabled(false);
            mSendSms.setText(String.format(Locale.getDefault(), Res.string.sendSmsCountdown, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            mSendSms.setEnabled(true);
            mSendSms.setText(Res.string.sendSms);
        }
    };

    public PaySelectSmsDialog(Context context, PayInfo payInfo) {
        mContext = context;
        mPayInfo = payInfo;
    }

    /**
     * The view is built only on the first call. The countdown for argument 1 is fetched again and
     * its listener rebound on every call, so the ticks update this dialog's button.
     */
    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }

        mTimeCount = SendSmsTimeCount.getTimeCount(1);
        mTimeCount.setTimeTickListener(mTimeTick);
        mBaseDialog.show();
    }

    public void dismiss() {
        Utils.dismissDialog(mBaseDialog);

        Utils.dismissDialog(mBankcardSelectDialog);
        Utils.dismissDialog(mMessage);

        if (mTimeCount != null)
            mTimeCount.finish();
    }

    private void initDialog() {
        ((BaseActivity) mContext).addResultListener(6, this);
        ((BaseActivity) mContext).addResultListener(7, this);

        mBaseDialog = new BaseDialog(mContext);

        PaySmsView paySmsView = new PaySmsView(mContext);

        mGoodsAmount = (TextView) paySmsView.findViewById(Res.id.goodsAmount);
        mSelectCard = paySmsView.findViewById(Res.id.selectCard);
        mSelectCardText = (TextView) paySmsView.findViewById(Res.id.selectCardText);

        mAuthCodeEdit = (AuthCodeEditView) paySmsView.findViewById(Res.id.authCodeEdit);
        setAuthCodeInput();  //设置验证码输入完成监听及输入模式
        mSendSms = (Button) paySmsView.findViewById(Res.id.sendSms);
        mSmsSendInfo = (TextView) paySmsView.findViewById(Res.id.smsSendInfo);

        mAgreement = (TextView) paySmsView.findViewById(Res.id.agreement);
        // The agreement link is visible and clickable only when the order payType is "6". For any
        // other type it is hidden, although its text is still set below.
        if (!mPayInfo.getOrder().payType.equals("6")) {
            mAgreement.setVisibility(View.GONE);
        }else{
            mAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementHelper.showAgreement(mContext,mPayInfo,mAgreementInfoList);
                }
            });
        }
        // payType "1" or "6" selects the special agreement text; every other type uses the default
        // text.
        SpannableString spannableStringAgreement = new SpannableString((mPayInfo.getOrder().payType.equals("1") || mPayInfo.getOrder().payType.equals("6")) ? Res.string.agreementSpecial : Res.string.agreementDefault);

        // The span runs from index 2 to the end, so the first two characters keep the default
        // colour. The text must be at least two characters long.
        spannableStringAgreement.setSpan(new ForegroundColorSpan(Utils.getColor(mContext, "ll_stand_blue_color")), 2, spannableStringAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(spannableStringAgreement);

        //初始化商品信息
        String amountInfo = Res.string.goodsInfo;
        // payType "2" replaces the goods template with the prepay template.
        if (mPayInfo.getOrder().payType.equals("2")) {
            amountInfo = Utils.getString(mContext, "ll_googds_info_prepay");
        }
        // The amount is wrapped in an HTML font tag with a fixed colour, followed by 元, and
        // Html.fromHtml renders it inside the template.
        amountInfo = String.format(Locale.getDefault(), amountInfo, "<font color='#fe5000'>" + mPayInfo.getOrder().amount + "元</font>");
        mGoodsAmount.setText(Html.fromHtml(amountInfo));

        // Without user info no card is preselected, and the selector text stays as the layout set
        // it.
        if (mPayInfo.getUserInfo() != null) {
            initBankCard();
        }
        mSelectCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any earlier selection dialog is dismissed and replaced, so the field only refers
                // to the newest one.
                if (mBankcardSelectDialog != null)
                    try {
                        mBankcardSelectDialog.dismiss();
                    } catch (Exception e) {
                    }
                mBankcardSelectDialog = new BankcardSelectDialog(mContext, mPayInfo, mSelectListener);
                mBankcardSelectDialog.show();
            }
        });

        mSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the code field before the SMS request starts.
                mAuthCodeEdit.setFocusable(true);
                mAuthCodeEdit.requestFocus();

                sendSms();
            }
        });

        mBaseDialog.title(Utils.getString(mContext, "ll_title"));
        mBaseDialog.titleIcon(0);
        // The right icon opens the card-management screen with request code 7, which
        // onActivityResult handles.
        mBaseDialog.titleRightIcon(Utils.getDrawable(mContext, 300104), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "BankCardManage");
                ((BaseActivity) mContext).startActivityForResult(intent, 7);
            }
        });
        // The left icon closes all dialogs and records a cancellation result with ret_code 1006.
        // The cancel listener below records the same result.
        mBaseDialog.titleLeftIcon(Utils.getDrawable(mContext, 300118), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });

        mBaseDialog.view(paySmsView);

        // Back or outside cancellation records the same 1006 cancellation result.
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });
    }

    /**
     * Completing the code entry calls doPay directly, with no button press. When user info is
     * present, its cellMode configures the input field.
     */
    private void setAuthCodeInput() {
        mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {
            @Override
            public void OnAction() {
                doPay();
            }
        });
        if (null != mPayInfo) {
            PayUserInfo paySettingInfo = mPayInfo.getUserInfo();
            if (null != paySettingInfo) {
                String cellModel = paySettingInfo.cellMode;
                mAuthCodeEdit.setCellMode(cellModel);
            }
        }
    }

    /**
     * Walks the cards from last to first and skips invalid or unsupported ones. The first
     * remaining card with status "0" wins; otherwise it uses the last card reached, which is the
     * earliest usable card in list order. Example: usable [A:1, B:1, C:0] picks C, and [A:1, B:1]
     * picks A. If no card is usable, the selection stays unchanged.
     */
    private void initBankCard() {
        List<BankCard> cards = mPayInfo.getUserInfo().bankCards;

        BankCard chooseCard = null;
        BankCard lastSelectCard = null;
        for (int i = cards.size() - 1; i >= 0; --i) {
            BankCard bankCard = cards.get(i);
            if (CardFilter.isInvalid(bankCard) || CardFilter.isUnsupported(mPayInfo.getUserInfo(), bankCard)) {
                continue;
            }

            lastSelectCard = bankCard;

            if (bankCard.status.equals("0")) {
                chooseCard = bankCard;
                break;
            }
        }

        if (chooseCard != null) {
            updateSelectCard(chooseCard);
        } else {
            if (lastSelectCard != null)
                updateSelectCard(lastSelectCard);
        }
    }

    /**
     * Starts the agreement query for the card's bank, then stores the card as selected. The label
     * shows bank name, card-type word (cardType "1" selects the special word) and the last four
     * characters of the number, e.g. "6222001234" gives "1234". A number shorter than four
     * characters is shown whole.
     */
    private void updateSelectCard(BankCard card) {
        getAgreement(card.bankCode);

        mSelectBankCard = card;
        String bankCardType = Res.string.cardTypeDefault;
        if (mSelectBankCard.cardType.equals("1")) {
            bankCardType = Res.string.cardTypeSpecial;
        }
        String bankCardNo = mSelectBankCard.cardNo;
        if (bankCardNo.length() >= 4)
            bankCardNo = bankCardNo.substring(bankCardNo.length() - 4);
        String bankCardInfo = String.format(Locale.getDefault(), Res.string.selectedCardInfo, mSelectBankCard.bankName, bankCardType, bankCardNo);
        mSelectCardText.setText(bankCardInfo);
    }

    /**
     * Matches by cardId so that a fresh copy of the selected card in the new list replaces the old
     * object and its label. With no selection, a null list or an empty list, nothing changes.
     */
    private void updateSelectCard(List<BankCard> bankCards) {
        if (null != bankCards && bankCards.size() > 0 && null != mSelectBankCard) {
            for (BankCard bankCard : bankCards) {
                if (null != bankCard && bankCard.cardId.equals(mSelectBankCard.cardId)) {
                    updateSelectCard(bankCard);
                }
            }
        }
    }

    /**
     * 更新支付卡信息
     */
    private void updateSelectCard() {
        // Re-reads the selected card from the current user-info card list; used after the
        // card-manage or phone-change screens return.
        List<BankCard> cards = mPayInfo.getUserInfo().bankCards;
        updateSelectCard(cards);
    }

    /**
     * Pays with the entered code. If the code is empty after trimming, only a toast appears.
     * Otherwise the task is started with token, an empty value, the code and "1". The card goes
     * through Utils.getPayCard instead of being used directly.
     */
    private void doPay() {
        BankCard payBankCard = Utils.getPayCard(mSelectBankCard, mPayInfo);
        String password = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Utils.showToast(mContext, Res.string.authCodeEmpty, Toast.LENGTH_SHORT);
            return;
        }
        new PayRequestTask(mContext, mPayInfo, payBankCard, Res.string.paying) {
            @Override
            public void onPayResult(PayResult res) {
                mPayInfo.setPayResult(res);
            }

            @Override
            public void onReset() {
                mAuthCodeEdit.setText("");
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onSuccess() {
                // Starts the countdown for argument 3 and opens a new PaySmsDialogPreCard for the
                // same card and token.
                SendSmsTimeCount timeCount = SendSmsTimeCount.getTimeCount(3);
                timeCount.start();
                if (mPaySmsDialog != null && mPaySmsDialog.isShowing())
                    mPaySmsDialog.dismiss();
                mPaySmsDialog = new PaySmsDialogPreCard(mContext, mPayInfo, mSelectBankCard, mPayInfo.getUserInfo().token, "");
                mPaySmsDialog.show();
            }

            @Override
            public void onAddPayInfo(JSONObject responseInfoJson) {
                // 关闭支付界面并显示补充验证
                PaySelectSmsDialog.this.dismiss();
                mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, mSelectBankCard, mPayInfo.getUserInfo().token, "",
                        responseInfoJson.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

                    @Override
                    public void onComplete() {
                        SendSmsTimeCount timeCount = SendSmsTimeCount.getTimeCount(3);
                        timeCount.start();
                        if (mPaySmsDialog != null && mPaySmsDialog.isShowing())
                            mPaySmsDialog.dismiss();
                        mPaySmsDialog = new PaySmsDialogPreCard(mContext, mPayInfo, mSelectBankCard, mPayInfo.getUserInfo().token, "");
                        mPaySmsDialog.show();
                        mPaySmsDialog.setCompleteStatus("1");
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only resets the flag; the main dialog closed above stays
                        // closed.
                        flag_addinfo = "0";
                    }
                });
            }

            @Override
            public void onError(JSONObject responseJson, String errorCode, String errorMsg) {
                //修改电话号码
                if ("700315".equals(errorCode)) {
                    gotoModifyPhoneNum(errorMsg);
                } else {
                    super.onError(responseJson, errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(PayResult payResult, String ret_code, String ret_msg) {
                // Opens the PayFailure screen with the PayResult as a parcelable plus the code and
                // message. The message is taken from payResult, not from ret_msg.
                Intent intent = new Intent(mContext, BaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
                intent.putExtra("PAY_RESULT_RETCODE", ret_code);
                intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }.start(new String[]{mPayInfo.getUserInfo().token, "",password, "1"});
    }

    /**
     * 发送短信验证码
     */
    private void sendSms() {
        // Without a selected card nothing is sent and the countdown is not started.
        if (mSelectBankCard == null) {
            return;
        }
        // The phone number is formatted once here and used by both the success callback and the
        // completion callback.
        final String phone = Utils.formatPhone(mSelectBankCard.phone);
        // Puts the formatted card number and the order amount into the code field's SMS info
        // before the request.
        mAuthCodeEdit.updateSmsInfo(Utils.formatCardNo(mSelectBankCard.cardNo), mPayInfo.getOrder().amount);
        // 0 is passed where doPay passes the paying message.
        new PayRequestTask(mContext, mPayInfo, Utils.getPayCard(mSelectBankCard, mPayInfo), 0) {

            @Override
            public void onPayResult(PayResult res) {
            }

            @Override
            public void onReset() {
                mAuthCodeEdit.setText("");
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onSuccess() {
                mSmsSendInfo.setVisibility(View.VISIBLE);
                mSmsSendInfo.setText(String.format(Locale.getDefault(), Res.string.smsSentInfo, phone));
            }

            @Override
            public void onAddPayInfo(JSONObject responseInfoJson) {
                // Unlike doPay, the main dialog stays open here. Completing extra info sets
                // flag_addinfo to "1" so the next sendSms sends it, then finishes and starts the
                // countdown again.
                mCompletePayInfoDialog = new CompletePayInfoDialog(mContext, mPayInfo, mSelectBankCard, mPayInfo.getUserInfo().token, "",
                        responseInfoJson.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

                    @Override
                    public void onComplete() {
                        mSmsSendInfo.setText(String.format(Locale.getDefault(), Res.string.smsSentInfo, phone));
                        flag_addinfo = "1";
                        mTimeCount.finish();
                        mTimeCount.start();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling resets the flag and stops the countdown.
                        flag_addinfo = "0";
                        mTimeCount.finish();
                    }
                });
            }

            @Override
            public void onError(JSONObject responseJson, String errorCode, String errorMsg) {
                //修改电话号码
                if ("700315".equals(errorCode)) {
                    // Stops a running countdown before switching to the phone-change prompt.
                    if (!mTimeCount.isFinish()) {
                        mTimeCount.finish();
                    }
                    gotoModifyPhoneNum(errorMsg);
                } else {
                    super.onError(responseJson, errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(PayResult payResult, String ret_code, String ret_msg) {
                // Stops the countdown and sets the button back to its enabled send state directly,
                // then shows ret_msg as a toast.
                if (!mTimeCount.isFinish()) {
                    mTimeCount.finish();
                }
                mSendSms.setEnabled(true);
                mSendSms.setText(Res.string.sendSms);
                Utils.showToast(mContext, ret_msg, Toast.LENGTH_SHORT);
            }
        }.start(new String[]{mPayInfo.getUserInfo().token, "", "", flag_addinfo});
        // The countdown starts as soon as the request is issued, not when it succeeds. The failure
        // path and the 700315 path stop it again.
        mTimeCount.start();
    }

    /**
     * Hides the main dialog without dismissing it, so it can be shown again, and shows errorMsg
     * with two actions. One action shows the main dialog again. The other opens ModifyPhoneNum for
     * the selected card with request code 6, and does nothing while no card is selected.
     */
    final void gotoModifyPhoneNum(String errorMsg) {
        Utils.hideDialog(mBaseDialog);

        Utils.dismissDialog(mMessage);
        mMessage = MessageDialog.show(mContext, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Utils.showDialog(mBaseDialog);
                Utils.dismissDialog(mMessage);
            }
        }, Res.string.messageCancel, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != mSelectBankCard) {
                    Utils.dismissDialog(mMessage);
                    Intent intent = new Intent(mContext, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", mSelectBankCard);
                    ((BaseActivity) mContext).startActivityForResult(intent, 6);
                }
            }
        }, Res.string.modifyPhone);
        mMessage.title(Res.string.messageTitle);
    }

    /**
     * 停止倒计时并隐藏短信发送提示
     */
    private void hideSMSInfo() {
        // The sent-info text is hidden only when a countdown was still running; after a finished
        // countdown it stays visible.
        if (!mTimeCount.isFinish()) {
            mTimeCount.finish();
            mSmsSendInfo.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        if (mBaseDialog != null) {
            return mBaseDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 获取银行卡协议信息
     */
    private void getAgreement(String bankCode) {
        // Each call starts a new query, and every result overwrites mAgreementInfoList, so the
        // list holds whichever result arrives last.
        AgreementQueryTask queryTask = new AgreementQueryTask(mContext, null, mPayInfo, bankCode, false) {
            @Override
            public void onResult(List resultList) {
                mAgreementInfoList = resultList;
            }
        };
        if (null != queryTask) {
            queryTask.start(new String[]{});
        }
    }

    /**
     * If the selected card is no longer in the user's card list and the list is not empty,
     * initBankCard picks a default again. tempCard only marks whether the card was found; a found
     * card is not swapped in.
     */
    public void onResume() {

        if (mSelectBankCard != null && mPayInfo.getUserInfo() != null) {
            List<BankCard> cards = mPayInfo.getUserInfo().bankCards;
            BankCard tempCard = null;
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).cardId.equals(mSelectBankCard.cardId)) {
                    tempCard = cards.get(i);
                }
            }
            if (tempCard == null && !cards.isEmpty())
                initBankCard();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 6 is the phone-change screen, and the dialog is shown again in every case. On
        // RESULT_OK with a card selected, the running countdown is stopped first so that sendSms
        // can start it fresh. The card is then re-read, a new code requested and the field
        // cleared.
        if (requestCode == 6) {
            h_showAfterResult();
            if (Activity.RESULT_OK == resultCode) {
                if (null != mSelectBankCard) {
                    hideSMSInfo();

                    updateSelectCard(); //获取银行卡信息
                    sendSms();
                    mAuthCodeEdit.setText("");
                }
            }
        } else if (requestCode == 7) {
            //银行卡修改后界面操作
            Utils.showDialog(mBaseDialog);
            // Request 7 is card management: on RESULT_OK with a card selected, the label is
            // refreshed from the updated list.
            if (Activity.RESULT_OK == resultCode) {
                if (null != mSelectBankCard) {
                    updateSelectCard(); //获取银行卡信息
                }
            }
        }
    }

    /**
     * Shows the main dialog again, which gotoModifyPhoneNum hid.
     */
    private void h_showAfterResult() {
        //手机号码修改后界面操作
        Utils.showDialog(mBaseDialog);
    }
}
