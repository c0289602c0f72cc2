/*
 * Shows a centered dialog where the user enters an SMS verification code for a bound card. show3
 * builds the view once, attaches the tick listener to the counter from SendSmsTimeCount, and
 * requests an SMS only when that counter reports finished. The send button can request another
 * code. BindSendTask and BindVerifyTask make the requests using the token and trade number fixed
 * at construction. BindSmsTickListener drives the send button while the countdown runs.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.ui.CenteredSmsInputView;
import com.zenbevio.secure.ui.NegativeButtonView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class BindSmsDialog {
    Context context = null;
    private CustomDialog dialog;
    private PayInfo request;
    private BankCard selectedCard;
    private String tradeNo;
    private String token;

    private InputSmsEditText smsInput;    // 短信验证码输入框
    Button sendButton;            // 发送短信按钮
    private TextView phoneView;        // 发送短信的手机号码
    /**
     * Package-visible, like sendButton, so BindSmsTickListener can update the button on each tick.
     */
    SendSmsTimeCount.OnTimeTick tickListener = new BindSmsTickListener(this);
    private SendSmsTimeCount timeCount;

    /**
     * A null or empty token falls back to the token in the request's basic info, so request and
     * its basic info must be non-null in that case.
     */
    public BindSmsDialog(Context c, PayInfo r, BankCard card, String token, String tradeNo) {
        context = c;
        request = r;
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        } else {
            this.token = request.getBasicInfo().token;
        }
        this.tradeNo = tradeNo;
        selectedCard = card;
    }


    public void show3() {
        if (dialog == null) {
            createDialog();
        }
        // 如果没有请求过短信，则先请求下发短信的接口
        timeCount = SendSmsTimeCount.getTimeCount(3);
        // The listener is set on every show3 call, before sendSms may start the counter, so the
        // first tick already reaches this dialog's button.
        timeCount.setTimeTickListener(tickListener);
        // No request is made while timeCount.isFinish() returns false, so reopening the dialog
        // mid-countdown does not ask for another SMS.
        if (timeCount.isFinish())
            sendSms();

        dialog.show();
    }

    public void dismiss() {
        ResourceHelper.dismissDialog(dialog);
    }

    /**
     * 创建对话框
     */
    private void createDialog() {
        // Runs once per instance. selectedCard and the request's order info must be non-null
        // because their fields are read here.
        dialog = new CustomDialog(context);
        View view = new CenteredSmsInputView(context);
        smsInput = (InputSmsEditText) view.findViewById(ResIds.smsInput);
        smsInput.updateSmsInfo(ResourceHelper.formatCardNo(selectedCard.cardno), request.getOrderInfo().amount);
        sendButton = (Button) view.findViewById(ResIds.sendSmsButton);
        phoneView = (TextView) view.findViewById(ResIds.smsHint);
        String phone = selectedCard.bind_mob;
        // Numbers of 11 or more characters keep the first three and everything from index 7, so
        // 12345678901 shows as 123****8901. Shorter numbers are shown whole.
        if (phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" +
                    phone.substring(7, phone.length());
        }
        String phoneText = String.format(Locale.getDefault(), Strings.phoneFormat, phone);
        phoneView.setText(phoneText);

        // Only one button is added; it carries the confirm label and BindCloseListener.
        dialog.addButton(new BindCloseListener(this),
                Strings.confirmLabel, new NegativeButtonView(context));

        sendButton.setOnClickListener(new BindSendListener(this));

        // layoutButtons runs after the button is added so it arranges the full set.
        dialog.layoutButtons();
        dialog.setMessage(Strings.smsTitle);
        dialog.setIcon(0);
        dialog.setCloseButton(ResourceHelper.getResourceId(context, 300114),
                new BindHelpListener(this));
        dialog.addCustomView(view);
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
        new BindVerifyTask(this, context, request, bankCard, Strings.verifying).execute(token, tradeNo, smsCode, "0");
    }

    /**
     * Arguments are token, trade number, an empty code and "0", in the same order verifySms passes
     * the typed code. The countdown starts right after the task is launched, without waiting for
     * its result.
     */
    final void sendSms() {
        // 开启loading
        new BindSendTask(this, context, request, selectedCard,
                0).execute(token, tradeNo, "", "0");
        timeCount.start();
    }
}
