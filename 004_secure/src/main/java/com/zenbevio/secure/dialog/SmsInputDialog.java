/*
 * Collects an SMS verification code for a card on a PayRequest. The dialog has cancel and confirm
 * buttons, plus a send button for requesting a new code. show4 builds the view once, reattaches
 * SmsInputTickListener to the counter from SendSmsTimeCount, and requests an SMS when that counter
 * reports finished. InputSendTask and InputVerifyTask make the requests with the token and trade
 * number fixed at construction. Cancelling the dialog goes to InputCancelListener.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.ui.CenteredSmsInputView;
import com.zenbevio.secure.ui.GrayButton;
import com.zenbevio.secure.ui.NegativeButtonView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class SmsInputDialog {
    private Context context = null;
    private CustomDialog dialog = null;

    PayRequest request;

    private InputSmsEditText smsInput;    // 短信验证码输入框
    Button sendButton;            // 发送短信按钮
    private TextView phoneView;        // 发送短信的手机号码
    /**
     * Package-visible together with sendButton so SmsInputTickListener can drive the button during
     * the countdown.
     */
    SendSmsTimeCount.OnTimeTick tickListener = new SmsInputTickListener(this);

    private BankCard selectedCard;
    private SendSmsTimeCount timeCount;
    private String token;
    private String tradeNo;

    /**
     * A null or empty token falls back to the token in the request's bind info.
     */
    public SmsInputDialog(Context c, PayRequest r, BankCard card, String token, String tradeNo) {
        context = c;
        request = r;

        selectedCard = card;
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        } else {
            this.token = request.getBindInfo().token;
        }
        this.tradeNo = tradeNo;
    }

    public void show4() {
        if (dialog == null) {
            createDialog();
        }

        // 如果没有请求过下发短信的接口，则请求;
        timeCount = SendSmsTimeCount.getTimeCount(3);
        // Attached on every show4 call, before sendSms can start the counter.
        timeCount.setTimeTickListener(tickListener);
        // A new SMS is requested only when timeCount.isFinish() returns true, so reopening
        // mid-countdown sends nothing.
        if (timeCount.isFinish())
            sendSms();

        dialog.show();
    }

    public void dismiss() {
        ResourceHelper.dismissDialog(dialog);
    }

    /**
     * Runs once per instance. selectedCard, its phone and the request's order info must be
     * non-null here.
     */
    private void createDialog() {
        dialog = new CustomDialog(context);
        View view = new CenteredSmsInputView(context);
        smsInput = (InputSmsEditText) view.findViewById(ResIds.smsInput);
        smsInput.updateSmsInfo(ResourceHelper.formatCardNo(selectedCard.cardNo), request.getOrderInfo().amount);
        sendButton = (Button) view.findViewById(ResIds.sendSmsButton);
        phoneView = (TextView) view.findViewById(ResIds.smsHint);
        String phone = selectedCard.phone;
        // Numbers of 11 or more characters keep the first three and everything from index 7, so
        // 12345678901 shows as 123****8901.
        if (phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" +
                    phone.substring(7, phone.length());
        }
        String phoneText = String.format(Locale.getDefault(), Strings.phoneFormat, phone);
        phoneView.setText(phoneText);

        // Cancel is added before confirm, and layoutButtons runs only after both are added.
        dialog.addButton(new InputCloseListener(this),
                Strings.cancelLabel, new GrayButton(context));
        dialog.addButton(new InputConfirmListener(this),
                Strings.confirmLabel, new NegativeButtonView(context));

        sendButton.setOnClickListener(new InputSendListener(this));

        dialog.layoutButtons();
        dialog.setMessage(Strings.smsTitle);
        dialog.setLogo(0);
        dialog.setCloseButton(0, null);
        dialog.addCustomView(view);
        dialog.setOnCancelListener(new InputCancelListener(this));
    }

    final void verifySms() {
        BankCard bankCard = selectedCard;
        // Surrounding whitespace is trimmed. An empty code shows a toast and starts no task.
        String smsCode = smsInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(context, Strings.smsEmpty, Toast.LENGTH_SHORT).show();
            return;
        }
        // 开启loading
        new InputVerifyTask(this, context, request, bankCard, Strings.verifying).execute(token, tradeNo, smsCode);
    }

    /**
     * Only three arguments are passed: token, trade number and an empty code. The countdown starts
     * right after InputSendTask is launched, without waiting for its result.
     */
    final void sendSms() {
        BankCard bankCard = selectedCard;
        // 发送下发短信, 开启loading
        new InputSendTask(this, context, request,
                bankCard, 0).execute(token, tradeNo, "");
        timeCount.start();
    }
}
