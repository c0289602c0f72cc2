/*
 * Runs a payment dialog in which the user picks a bound bank card, asks for an SMS code and
 * confirms the payment. show() builds the view once through initDialog, which wires every click
 * listener. The chosen card flows from initBankCard or the selector through updateSelectCard into
 * mSelectBankCard, and sendSms and doPay both copy that card into BankCardPayTask requests. A
 * shared SendSmsTimeCount, fetched in show(), drives the resend countdown through mTimeTick.
 * Results from the phone-change and card-management screens return through onActivityResult under
 * request codes 6 and 7, so the Context must be a BaseActivity.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.layout.PaySelectSmsView;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.layout.ResourceIds.IdRes;
import com.zenbevio.secure.layout.ResourceIds.StringRes;
import com.zenbevio.secure.net.AgreementListRequest;
import com.zenbevio.secure.net.BankCardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.util.BindCardUtils;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.AuthCodeEditView;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Implements ActivityResultListener so the host BaseActivity can forward the results it registered
 * for in initDialog.
 */
public class PaySelectSmsDialog implements BaseActivity.ActivityResultListener {

    private Context mContext = null;

    private BaseDialog mBaseDialog = null;

    private PayInfo mPayInfo;

    private View mSelectCard;

    private TextView mSelectCardText;

    private TextView mGoodsAmount, mAgreement;

    AuthCodeEditView mAuthCodeEdit;

    Button mSendSms;

    Button mConfirmBtn, mResendBtn;

    private LinearLayout mActionBtnLayout;

    TextView mSmsSendInfo;

    /**
     * Stays null until a card is chosen. sendSms does nothing while it is null, and the
     * activity-result paths skip their refresh.
     */
    BankCard mSelectBankCard;

    /**
     * Replaced on every show() call and still null before the first one, which is why dismiss()
     * checks it.
     */
    SendSmsTimeCount mTimeCount;

    CompletePayInfoDialog mCompletePayInfoDialog;

    /**
     * Rebuilt on each tap of the card area after any earlier instance is dismissed.
     */
    private BankcardSelectDialog mBankcardSelectDialog = null;

    /**
     * Holds the message dialog from gotoModifyPhoneNum, and dismiss() closes it along with the
     * main dialog.
     */
    private BaseDialog mMessage = null;

    /**
     * Holds "0" or "1" and is sent as the fourth task parameter by sendSms. It becomes "1" only
     * after supplementary info completes in the sendSms flow, and each cancel resets it to "0".
     */
    String flag_addinfo = "0";

    /**
     * Only the latest instance is kept, and a showing one is dismissed before it is replaced.
     */
    PaySmsDialogPreCard mPaySmsDialog = null;

    /**
     * Filled asynchronously by getAgreement, so it can still be null when the agreement link is
     * tapped.
     */
    private List mAgreementInfoList = null;



    /**
     * Does no UI work; the view is built lazily on the first show().
     */
    public PaySelectSmsDialog(Context context, PayInfo payInfo) {
        mContext = context;
        mPayInfo = payInfo;
    }

    /**
     * initDialog runs only once, but the countdown is fetched again and its tick listener rebound
     * on every call.
     */
    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }

        // This dialog uses the counter obtained with argument 1, while the pay-task callbacks in
        // doPay start the one obtained with 3.
        mTimeCount = SendSmsTimeCount.getTimeCount(1);
        mTimeCount.setTimeTickListener(mTimeTick);
        mBaseDialog.show();
    }

    /**
     * Closes all three dialogs and stops the countdown. It neither unregisters the result
     * listeners nor records a pay result.
     */
    public void dismiss() {
        UiHelper.dismissSafely(mBaseDialog);

        UiHelper.dismissSafely(mBankcardSelectDialog);

        UiHelper.dismissSafely(mMessage);

        if (mTimeCount != null) {
            mTimeCount.finish();
        }

    }

    private void initDialog() {
        ((BaseActivity) mContext).registerResultListener(6, this);
        ((BaseActivity) mContext).registerResultListener(7, this);

        mBaseDialog = new BaseDialog(mContext);

        View view = new PaySelectSmsView(mContext);
        mGoodsAmount = (TextView) view.findViewById(IdRes.goodsAmount);

        mSelectCard = view.findViewById(IdRes.selectCard);
        mSelectCardText = (TextView) view.findViewById(IdRes.selectCardText);

        mAuthCodeEdit = (AuthCodeEditView) view.findViewById(IdRes.authCodeEdit);
        mAuthCodeEdit.setIsAutoGetAuthCode(mPayInfo.getPayEnvParam().isAutoGetAuthCode());
        setAuthCodeInput();

        initActionArea(view);

        mSmsSendInfo = (TextView) view.findViewById(IdRes.smsSendInfo);

        mAgreement = (TextView) view.findViewById(IdRes.agreement);
        // The agreement link is clickable only for pay_product "6"; for every other value it is
        // hidden.
        if (mPayInfo.getPayRequest().pay_product.equals("6")) {
            mAgreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 查看绑卡协议
                    BindCardUtils.showAgreement(mContext, mPayInfo, mAgreementInfoList);
                }
            });
        } else {
            mAgreement.setVisibility(View.GONE);
        }

        // 设置协议文本颜色
        String agreenent;
        // Products "1", "6" and "7" get the bind-card agreement text, and all others get the plain
        // one.
        if (mPayInfo.getPayRequest().pay_product.equals("1")
                || mPayInfo.getPayRequest().pay_product.equals("6")
                || mPayInfo.getPayRequest().pay_product.equals("7")) {
            agreenent = StringRes.agreementTextBind;
        } else {
            agreenent = StringRes.agreementText;
        }
        SpannableString spanAgreenent = new SpannableString(agreenent);
        // Only characters from index 2 to the end turn blue. For a 10-character text, indices 2
        // through 9 are coloured and the first two keep the default colour.
        spanAgreenent.setSpan(
                new ForegroundColorSpan(UiHelper
                        .getColor(mContext, "ll_stand_blue_color")), 2,
                spanAgreenent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(spanAgreenent);

        String googdsInfo = StringRes.goodsInfo;
        if (mPayInfo.getPayRequest().pay_product.equals("2")) {
            googdsInfo = UiHelper.getStringValue(mContext, "ll_googds_info_prepay");
        }
        // Wraps the amount in a font tag with the 元 suffix. For example, money_order "12.50"
        // becomes <font color='#028ad7'>12.50元</font>, which Html.fromHtml renders coloured inside
        // the format string.
        String realShow = String.format(Locale.getDefault(), googdsInfo,
                "<font color='#028ad7'>" + mPayInfo.getPayRequest().money_order + "元</font>");
        mGoodsAmount.setText(Html.fromHtml(realShow));

        // A card is preselected only when basic info exists; otherwise the card text stays as laid
        // out until the user picks one.
        if (mPayInfo.getBasicInfo() != null) {
            initBankCard();
        }

        mSelectCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any earlier selector is closed, and a fresh one is built from the current
                // mPayInfo.
                if (mBankcardSelectDialog != null) {
                    try {
                        mBankcardSelectDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
                mBankcardSelectDialog = new BankcardSelectDialog(mContext, mPayInfo, mSelectListener);
                mBankcardSelectDialog.show();
            }

        });

        // This needs mSendSms, which initActionArea assigned above, so that call must come first.
        mSendSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focuses the code field before the request so the user can type the code as soon
                // as it arrives.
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
            public void onClick(View v) {
                doPay();
            }
        });

        mBaseDialog.title(UiHelper.getStringValue(mContext, "ll_title"));
        mBaseDialog.titleIcon(0);
        // Opens card management for result code 7. onActivityResult then reshows the dialog and
        // refreshes the selected card.
        mBaseDialog.titleRightIcon(UiHelper.getDrawableById(mContext, 300104), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseActivity.class);
                intent.putExtra("activity_proxy", "BankCardManage");
                ((BaseActivity) mContext).startActivityForResult(intent, 7);
            }
        });

        mBaseDialog.titleLeftIcon(UiHelper.getDrawableById(mContext, 300118), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes everything first, then stores the cancellation result with code 1006 in
                // mPayInfo.
                dismiss();
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
            }
        });

        mBaseDialog.view(view);

        // Back-key or outside cancellation records the same cancellation result as the left title
        // icon.
        mBaseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                mPayInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));

            }
        });

    }

    /**
     * When auto-get is off, the confirm and resend row is hidden and the standalone send button
     * shown. mTimeTick and the task callbacks choose the button to update from the same flag.
     */
    private void initActionArea(View view) {
        mSendSms = (Button) view.findViewById(IdRes.sendSms);
        mActionBtnLayout = (LinearLayout) view.findViewById(IdRes.actionBtnLayout);
        mConfirmBtn = (Button) view.findViewById(IdRes.confirmBtn);
        mResendBtn = (Button) view.findViewById(IdRes.resendBtn);

        if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
            mActionBtnLayout.setVisibility(View.GONE);
            mSendSms.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置验证码输入项参数，状态以及完成监听事件
     */
    private void setAuthCodeInput() {
        // When auto-get is off, a full code pays at once. When it is on, a full code only enables
        // the confirm button.
        mAuthCodeEdit.setAuthCodeCompleteListener(new AuthCodeEditView.AuthCodeCompleteListener() {

            @Override
            public void OnAction() {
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
                // grid_input from basic info sets the code field's cell mode.
                String gridString = basicInfo.grid_input;
                mAuthCodeEdit.setCellMode(gridString);
            }
        }
    }

    /**
     * Walks the list from last to first, skipping cards that are validity-flagged or suspended.
     * The walk stops at the first usable card with recently_used "0"; otherwise firstItem ends on
     * the usable card nearest the list start. Example: [A,B,C] all usable, with only B at "0": i=2
     * sets firstItem=C, i=1 picks B and breaks, so B is selected. With no "0" card, A is selected.
     * With no usable card, nothing changes.
     */
    private void initBankCard() {
        List<BankCard> list = mPayInfo.getBasicInfo().bindcards;

        BankCard selectItem = null;
        BankCard firstItem = null;
        for (int i = list.size() - 1; i >= 0; i--) {
            BankCard bankcard = list.get(i);
            if (!BankSupportCache.isVdateFlagged(bankcard)
                    && !BankSupportCache.isSuspended(mPayInfo.getBasicInfo(), bankcard)) {
                firstItem = bankcard;
                if (bankcard.recently_used.equals("0")) {
                    selectItem = bankcard;
                    break;
                }
            }
        }

        if (selectItem != null) {
            updateSelectCard(selectItem);
        } else if (firstItem != null) {
            updateSelectCard(firstItem);
        }
    }

    /**
     * Starts the agreement fetch for the card's bank, then shows bank name, card type and last
     * four digits.
     */
    private void updateSelectCard(BankCard card) {
        getAgreement(card.bankcode);
        mSelectBankCard = card;
        String cardType = mSelectBankCard.getCardTypeString();
        String lastFour = mSelectBankCard.cardno;
        // A card number shorter than four characters is shown whole. For example, "6222021234"
        // becomes "1234".
        if (lastFour.length() >= 4) {
            lastFour = lastFour.substring(lastFour.length() - 4);
        }
        String textString = String.format(Locale.getDefault(), StringRes.selectCardFormat, mSelectBankCard.bankname, cardType,
                lastFour);
        mSelectCardText.setText(textString);
    }

    /**
     * Finds cards matching the current agreementno and redisplays each match, so a fresh copy from
     * the list replaces the stale one, for example after a phone change.
     */
    private void updateSelectCard(List<BankCard> bindCards) {
        if (null != bindCards && bindCards.size() > 0 && null != mSelectBankCard) {
            for (BankCard bankcard : bindCards) {
                if (null != bankcard && bankcard.agreementno.equals(mSelectBankCard.agreementno)) {
                    updateSelectCard(bankcard);
                }
            }
        }
    }

    /**
     * Reads the current bindcards from basic info and refreshes the selection against them.
     */
    private void updateSelectCard() {
        List<BankCard> list = mPayInfo.getBasicInfo().bindcards;
        updateSelectCard(list);
    }

    /**
     * Sends the pay request with the typed code. The parameters are mod_passwd, an empty string,
     * the code and "1".
     */
    private void doPay() {
        BankCard bankcard = UiHelper.copyBankCard(mSelectBankCard, mPayInfo);
        String smsCode = mAuthCodeEdit.getText().toString().trim();

        // An empty or whitespace-only code shows a toast and sends nothing.
        if (TextUtils.isEmpty(smsCode)) {
            UiHelper.showToast(mContext, (CharSequence) StringRes.authCodeEmpty, 0);
            return;
        }

        new BankCardPayTask(mContext, mPayInfo, bankcard, StringRes.paying) {

            @Override
            public void onPayFinished(PayResult pay_result) {
                // payInfo and context here are members of BankCardPayTask, not this dialog's
                // fields.
                payInfo.setPayResult(pay_result);
            }

            @Override
            public void onSmsRequired() {
                // Starts the counter obtained with 3 and opens a fresh PaySmsDialogPreCard,
                // closing any one still showing.
                SendSmsTimeCount.getTimeCount(3).start();
                if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
                    mPaySmsDialog.dismiss();
                }
                mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mSelectBankCard, payInfo.getBasicInfo().mod_passwd,
                        "");
                mPaySmsDialog.show();
            }

            @Override
            public void onError(JSONObject json_res, String ret_code, String ret_msg) {
                // Code 700315 is routed to the phone-change prompt with the server message; every
                // other code gets the task's default handling.
                if ("700315".equals(ret_code)) {
                    gotoModifyPhoneNum(ret_msg);
                } else {
                    super.onError(json_res, ret_code, ret_msg);
                }
            }

            @Override
            public void onPayResult(PayResult pay_result, String ret_code, String ret_msg) {
                // Opens the PayFailure proxy screen with the result parcelable, the return code
                // and the result's own message.
                Intent intent = new Intent(context, BaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAY_RESULT_FAILURE", pay_result);
                intent.putExtra("PAY_RESULT_RETCODE", ret_code);
                intent.putExtra("PAY_RESULT_RETMSG", pay_result.getRet_msg());
                intent.putExtra("activity_proxy", "PayFailure");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onCompleted() {
                // Clears the entered code and disables confirm, so another attempt needs a new
                // code.
                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }

            @Override
            public void onPasswordResult(String result) {
            }

            @Override
            public void onPasswordRequired(JSONObject response) {
                // Dismisses this dialog, which also stops its countdown, before opening
                // CompletePayInfoDialog with add_pay_para from the response.
                PaySelectSmsDialog.this.dismiss();
                mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mSelectBankCard,
                        payInfo.getBasicInfo().mod_passwd, "", response.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

                    @Override
                    public void onComplete() {
                        // After supplementary info, the flow continues in a new
                        // PaySmsDialogPreCard marked with complete status "1".
                        SendSmsTimeCount.getTimeCount(3).start();
                        if (mPaySmsDialog != null && mPaySmsDialog.isShowing()) {
                            mPaySmsDialog.dismiss();
                        }
                        mPaySmsDialog = new PaySmsDialogPreCard(context, payInfo, mSelectBankCard,
                                payInfo.getBasicInfo().mod_passwd, "");

                        mPaySmsDialog.show();
                        mPaySmsDialog.setCompleteStatus("1");
                    }

                    @Override
                    public void onCancel() {
                        flag_addinfo = "0";
                    }
                });

            }

        }.startTask(new String[]{mPayInfo.getBasicInfo().mod_passwd, "", smsCode, "1"});
    }

    /**
     * Requests an SMS for the selected card with the parameters mod_passwd, two empty strings and
     * flag_addinfo. The countdown starts right after the task is launched, without waiting for the
     * response. With no card selected, nothing is sent and no countdown runs.
     */
    private void sendSms() {
        if (mSelectBankCard == null) {
            return;
        }
        // Captured as final so the callbacks below can show the masked number.
        final String phoneMask = UiHelper.maskPhone(mSelectBankCard.bind_mob);
        mAuthCodeEdit.updateSmsInfo(UiHelper.lastFour(mSelectBankCard.cardno), mPayInfo.getPayRequest().money_order);
        new BankCardPayTask(mContext, mPayInfo, UiHelper.copyBankCard(mSelectBankCard, mPayInfo), 0) {

            @Override
            public void onPayFinished(PayResult pay_result) {
            }

            @Override
            public void onSmsRequired() {
                // Shows the sent-to notice with the masked phone number.
                mSmsSendInfo.setVisibility(View.VISIBLE);
                mSmsSendInfo.setText(String.format(Locale.getDefault(), StringRes.smsSendInfoFormat, phoneMask));
            }

            @Override
            public void onError(JSONObject json_res, String ret_code, String ret_msg) {
                if ("700315".equals(ret_code)) {
                    // Stops a running countdown before the phone-change prompt appears.
                    if (!mTimeCount.isFinish()) {
                        mTimeCount.finish();
                    }
                    gotoModifyPhoneNum(ret_msg);
                } else {
                    super.onError(json_res, ret_code, ret_msg);
                }
            }

            @Override
            public void onPayResult(PayResult pay_result, String ret_code, String ret_msg) {
                // On a result, stops the countdown, re-enables whichever send button this mode
                // uses with the resend text, and toasts the message.
                if (!mTimeCount.isFinish()) {
                    mTimeCount.finish();
                }
                Button button = mResendBtn;
                if (!payInfo.getPayEnvParam().isAutoGetAuthCode()) {
                    button = mSendSms;
                }
                button.setEnabled(true);
                button.setText(StringRes.resendSms);
                UiHelper.showToast(context, (CharSequence) ret_msg, 0);
            }

            @Override
            public void onCompleted() {
                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }

            @Override
            public void onPasswordResult(String result) {
            }

            @Override
            public void onPasswordRequired(JSONObject response) {
                mCompletePayInfoDialog = new CompletePayInfoDialog(context, payInfo, mSelectBankCard,
                        payInfo.getBasicInfo().mod_passwd, "", response.optString("add_pay_para"));
                mCompletePayInfoDialog.show();
                mCompletePayInfoDialog.setCompleteListner(new CompletePayInfoDialog.CompleteSuccessListener() {

                    @Override
                    public void onComplete() {
                        mSmsSendInfo.setText(String.format(Locale.getDefault(), StringRes.smsSendInfoFormat, phoneMask));
                        // Marks the info as supplied so the next sendSms sends "1", then restarts
                        // the countdown from its full length.
                        flag_addinfo = "1";
                        mTimeCount.finish();
                        mTimeCount.start();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling resets the flag and stops the countdown so the user can
                        // request again.
                        flag_addinfo = "0";
                        mTimeCount.finish();
                    }
                });

            }

        }.startTask(new String[]{mPayInfo.getBasicInfo().mod_passwd, "", "", flag_addinfo});
        mTimeCount.start();
    }

    /**
     * 修改手机号
     */
    final void gotoModifyPhoneNum(String msg) {
        UiHelper.hideSafely(mBaseDialog);
        // Any earlier message dialog is closed before it is replaced.
        UiHelper.dismissSafely(mMessage);
        mMessage = MessageDialog.show(mContext, msg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiHelper.showSafely(mBaseDialog);
                UiHelper.dismissSafely(mMessage);
            }
        }, ResourceIds.StringRes.dialogCancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mSelectBankCard) {
                    UiHelper.dismissSafely(mMessage);
                    Intent intent = new Intent(mContext, BaseActivity.class);
                    intent.putExtra("activity_proxy", "ModifyPhoneNum");
                    intent.putExtra("intent_extra_bank_card", mSelectBankCard);
                    ((BaseActivity) mContext).startActivityForResult(intent, 6);
                }
            }
        }, StringRes.modifyPhoneNum);
        mMessage.title(StringRes.modifyPhoneTitle);
    }

    /**
     * Hides the sent-to notice only while the countdown is still running; once the countdown has
     * finished, the notice stays visible.
     */
    private void hideSMSInfo() {
        if (!mTimeCount.isFinish()) {
            mTimeCount.finish();
            mSmsSendInfo.setVisibility(View.GONE);
        }
    }

    private BankcardSelectDialog.SelectListener mSelectListener = new BankcardSelectDialog.SelectListener() {

        @Override
        public void onSelect(BankCard card) {
            // Compares references, so picking the same object again changes nothing and keeps the
            // running countdown.
            if (mSelectBankCard != card) {
                updateSelectCard(card);
                hideSMSInfo();
            }
        }

        // Starts the PayMain proxy screen without a result code and leaves this dialog open.
        @Override
        public void onSelectOther() {
            Intent intent = new Intent(mContext, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayMain");

            mContext.startActivity(intent);
        }
    };

    SendSmsTimeCount.OnTimeTick mTimeTick = new SendSmsTimeCount.OnTimeTick() {

        @Override
        public void onTick(long millisUntiFinished) {
            Button button = mResendBtn;
            if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
                button = mSendSms;
            }
            button.setEnabled(false);
            // Integer division truncates the remaining time. For example, 59999 ms shows as 59.
            button.setText(String.format(Locale.getDefault(), StringRes.resendCountdown,
                    millisUntiFinished / 1000));
        }

        @Override
        public void onFinish() {
            Button button = mResendBtn;
            if (!mPayInfo.getPayEnvParam().isAutoGetAuthCode()) {
                button = mSendSms;
            }
            button.setEnabled(true);
            button.setText(StringRes.resendSms);
        }
    };

    /**
     * Returns false before the first show(), because the dialog is built only there.
     */
    public boolean isShowing() {
        if (mBaseDialog != null) {
            return mBaseDialog.isShowing();
        }
        return false;
    }

    /**
     * The request is asynchronous; its callback only stores the list, and each card change starts
     * a new request.
     */
    private void getAgreement(String bankCode) {
        AgreementListRequest request = new AgreementListRequest(mContext, null, mPayInfo,
                bankCode, false) {

            @Override
            public void onAgreementList(List list) {
                mAgreementInfoList = list;
            }
        };

        if (null != request) {
            request.startTask(new String[]{});
        }
    }

    /**
     * If the selected card's agreementno is no longer in bindcards and the list is not empty,
     * initBankCard picks a new card, for example after the card was removed elsewhere.
     */
    public void onResume() {

        if (mSelectBankCard != null && mPayInfo.getBasicInfo() != null) {

            List<BankCard> list = mPayInfo.getBasicInfo().bindcards;

            BankCard card = null;

            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).agreementno.equals(mSelectBankCard.agreementno))
                    card = list.get(i);
            }

            if (card == null && !list.isEmpty()) {
                initBankCard();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For code 6 with RESULT_OK (-1) and a selected card, hides the old notice, refreshes the
        // card from the list, sends a new SMS and clears the entered code.
        if (requestCode == 6) {
            UiHelper.showSafely(mBaseDialog);
            if (-1 == resultCode && null != mSelectBankCard) {
                hideSMSInfo();
                updateSelectCard();
                sendSms();

                mAuthCodeEdit.setText("");
                mConfirmBtn.setEnabled(false);
            }
        } else if (requestCode == 7) {
            UiHelper.showSafely(mBaseDialog);
            if (-1 == resultCode && null != mSelectBankCard) {
                updateSelectCard();
            }
        }
    }

}
