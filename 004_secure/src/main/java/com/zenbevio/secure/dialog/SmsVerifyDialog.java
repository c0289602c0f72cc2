/*
 * Shows the pay dialog with the order amount and goods, the chosen bound card, and an SMS code
 * field. show2 builds the view once and attaches SmsTickListener to the counter from
 * SendSmsTimeCount, but requests no SMS itself. The send button leads to sendSms, which launches
 * SmsSendTask and starts the countdown; the submit path leads to verifySms. selectDefaultCard and
 * refreshCard choose the card. Listener classes in the package reach the package-visible fields,
 * and dismiss also closes the optional channelDialog.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.ui.NegativeButtonView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.SmsCodeInputView;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

public class SmsVerifyDialog {
    Context context = null;
    private CustomDialog dialog = null;

    /**
     * Not assigned in this class; dismiss closes it too when it has been set.
     */
    ChannelListDialog channelDialog = null;

    PaymentListener dialogListener = new SmsVerifyListener(this);

    PayInfo payInfo;
    BankCard selectedCard;

    private TextView amountView;
    private View backView;
    private TextView cardInfoView;
    InputSmsEditText smsInput;    // 短信验证码输入框
    Button sendButton;            // 发送短信按钮
    TextView hintView;                // 发送短信的提示信息
    SendSmsTimeCount timeCount;
    SendSmsTimeCount.OnTimeTick tickListener = new SmsTickListener(this);

    public SmsVerifyDialog(Context context, PayInfo payInfo) {
        this.context = context;
        this.payInfo = payInfo;
    }

    public void show2() {
        if (dialog == null) {
            createDialog();
        }

        // No SMS is sent here; the countdown only starts once sendSms runs.
        timeCount = SendSmsTimeCount.getTimeCount(1);
        timeCount.setTimeTickListener(tickListener);
        dialog.show();
    }

    public void dismiss() {
        ResourceHelper.dismissDialog(dialog);
        ResourceHelper.dismissDialog(channelDialog);
    }

    private void createDialog() {
        dialog = new CustomDialog(context);

        View view = new SmsCodeInputView(context);

        amountView = (TextView) view.findViewById(ResIds.goodsInfo);
        backView = view.findViewById(ResIds.backView);
        cardInfoView = (TextView) view.findViewById(ResIds.cardInfo);
        smsInput = (InputSmsEditText) view.findViewById(ResIds.smsInput);
        sendButton = (Button) view.findViewById(ResIds.sendSmsButton);
        hintView = (TextView) view.findViewById(ResIds.smsHint);

        // 更新支付信息
        String info = String.format(Locale.getDefault(), ResourceHelper.getString(context, "ll_googds_info"),
                "<font color='#fe5000'>" + payInfo.getOrderInfo().amount + "元</font>", payInfo.getOrderInfo().goodsName);
        // The amount is wrapped in a colored font tag and the whole string is parsed as HTML, so
        // the goods name goes through the HTML parser as well.
        amountView.setText(Html.fromHtml(info));

        // Without basic info no card is shown and selectedCard stays null, so sendSms must not be
        // reached before showCard has run.
        if (payInfo.getBasicInfo() != null) {
            // 默认选择一张卡
            selectDefaultCard();
        }

        // Only one button is added; it carries the submit label and CloseButtonListener.
        dialog.addButton(new CloseButtonListener(this),
                Strings.submitLabel, new NegativeButtonView(context));

        // 设置监听
        backView.setOnClickListener(new BackViewListener(this));
        sendButton.setOnClickListener(new SendButtonListener(this));

        dialog.layoutButtons();
        dialog.setMessage(ResourceHelper.getString(context, "ll_title"));
        dialog.setIcon(ResourceHelper.getDrawableId(context, "ll_dialog_logo"));
        dialog.setCloseButton(ResourceHelper.getResourceId(context, 300114),
                new HelpIconListener(this));
        dialog.addCustomView(view);
        dialog.setOnCancelListener(new SmsCancelListener(this));
    }

    /**
     * Scans from the last card to the first, skipping unsupported and restricted cards, and stops
     * at the first card from the end whose recently_used is "0". Example: eligible A("1"),
     * unsupported B, eligible C("1") yields fallback A and shows A. If C were "0", the loop breaks
     * at C and C is shown. With no eligible card, nothing is shown.
     */
    private void selectDefaultCard() {
        List cards = payInfo.getBasicInfo().bindcards;
        BankCard defaultCard = null;
        BankCard fallbackCard = null;
        for (int i = cards.size() - 1; i >= 0; i--) {
            BankCard card = (BankCard) cards.get(i);
            // 过滤不支持协议支付卡
            if (BankUtils.isUnsupported(card) || BankUtils.isRestricted(payInfo.getBasicInfo(), card))
                continue;
            fallbackCard = card;
            if (card.recently_used.equals("0")) {
                defaultCard = card;
                break;
            }
        }
        if (defaultCard != null) {
            showCard(defaultCard);
        } else {
            if (fallbackCard != null) {
                showCard(fallbackCard);
            }
        }
    }

    /**
     * Stores the card as the current selection. The card text uses the same rules as
     * ChannelListAdapter.formatCard: type "1" is credit, otherwise debit, with only the last four
     * digits.
     */
    final void showCard(BankCard bankCard) {
        selectedCard = bankCard;

        String type = Strings.debitCard;
        if (selectedCard.cardtype.equals("1"))
            type = Strings.creditCard;
        String no = selectedCard.cardno;
        if (no.length() >= 4) {
            no = no.substring(no.length() - 4);
        }
        String text = String.format(Locale.getDefault(), Strings.cardFormat,
                selectedCard.bankname, type, no);
        cardInfoView.setText(text);
    }

    final void verifySms() {
        BankCard bankCard = selectedCard;
        // Surrounding whitespace is trimmed. An empty code shows a toast and starts no task, so
        // the basic info token is read only for a non-empty code.
        String smsCode = smsInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(context, Strings.smsEmpty, Toast.LENGTH_SHORT).show();
            return;
        }
        // 开启loading
        new SmsVerifyTask(this, context, payInfo, bankCard, Strings.verifying).execute(
                payInfo.getBasicInfo().token, "", smsCode, "0");
    }

    /**
     * Requires selectedCard to be set. The input's card and amount text is refreshed for the
     * current card before each send, so switching cards and resending updates it. Trade number and
     * code go as empty strings.
     */
    final void sendSms() {
        BankCard bankCard = selectedCard;
        String phone = ResourceHelper.formatPhone(bankCard.bind_mob);
        smsInput.updateSmsInfo(ResourceHelper.formatCardNo(bankCard.cardno), payInfo.getOrderInfo().amount);
        // 开启loading
        new SmsSendTask(this, context, payInfo, bankCard,
                0, phone).execute(payInfo.getBasicInfo().token, "", "", "0");
        // The countdown starts right after the task is launched, and SmsSendTask.onFinish
        // re-enables the button independently of it.
        timeCount.start();
    }

    /**
     * Returns false before the dialog has been built.
     */
    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    /**
     * If the selected card's agreement number no longer appears in the bound card list, a default
     * card is picked again. If it still appears, the current selection is kept unchanged. Nothing
     * happens without a prior selection or basic info, or when the list is empty.
     */
    public void refreshCard() {
        if (selectedCard == null || payInfo.getBasicInfo() == null)
            return;
        List cards = payInfo.getBasicInfo().bindcards;
        BankCard selectedBankCard = null;
        for (int i = 0; i < cards.size(); i++) {
            // Cards are matched by agreementno rather than object identity; the loop runs to the
            // end, so the last match wins.
            if (((BankCard) cards.get(i)).agreementno.equals(selectedCard.agreementno))
                selectedBankCard = (BankCard) cards.get(i);
        }

        if (selectedBankCard == null && !cards.isEmpty()) {
            selectDefaultCard();
        }
    }
}
