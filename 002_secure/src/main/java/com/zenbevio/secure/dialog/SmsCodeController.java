/*
 * Shows an SMS code dialog for the card identified by bindID and sends its requests. submitCode
 * passes the typed code to PaySmsRequest, and resendCode asks for a new code through
 * SmsRetryRequest. Like SmsBindController, show() builds once, hooks the tick listener onto the
 * shared timer and resends automatically when isFinish() is true, and dismiss() also finishes the
 * timer. It differs in having one button, a header button handled by SmsCodeHeaderListener, and no
 * cancel listener.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.ui.ProgressIndicator;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.SmsInputView;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class SmsCodeController {
    Context context = null;
    private PayDialog dialog = null;

    BankCard card;
    private PayContext payContext;

    private InputSmsEditText smsInput;
    Button sendButton;
    private TextView tipView;
    /**
     * Read by SmsRetryRequest for its CardExpiryDialog; the order's userId takes its place when
     * the constructor gets an empty value.
     */
    String bankName;
    /**
     * The second element of every request, also passed on to the follow-up dialogs.
     */
    String bindID;

    // 计时器
    SendSmsTimeCount timer;

    /**
     * The fourth element of each resend request; it starts as "0".
     */
    String mobileToken = "0";

    CardExpiryDialog confirmTask;

    /**
     * Set by PaySmsRequest.onStart; the next start closes it before replacing it.
     */
    SmsBindController nextController = null;

    // 定时回调
    SendSmsTimeCount.OnTimeTick tickListener = new SmsCodeTickListener(this);

    public SmsCodeController(Context context, PayContext payContext, BankCard card, String bankName, String bindID) {
        this.context = context;
        this.payContext = payContext;
        this.card = card;
        if (!TextUtils.isEmpty(bankName)) {
            this.bankName = bankName;
        } else {
            this.bankName = this.payContext.getPayOrder().userId;
        }
        this.bindID = bindID;
    }

    public void show() {
        if (dialog == null) {
            this.buildDialog();
        }
        // Fetched on every show(). resendCode calls start() on it, so resendCode must not run
        // before the first show().
        this.timer = SendSmsTimeCount.getTimeCount(3);
        this.timer.setTimeTickListener(this.tickListener);
        if (this.timer.isFinish()) {
            this.resendCode();
        }
        this.dialog.show();
    }

    public void dismiss() {
        CommonUtils.dismissDialog(this.dialog);
        if (timer != null) {
            this.timer.finish();
        }
    }

    private void buildDialog() {
        this.dialog = new PayDialog(this.context);
        View view = new SmsInputView(this.context);
        this.smsInput = (InputSmsEditText) view.findViewById(ResIds.SMS_INPUT);
        this.smsInput.updateSmsInfo(CommonUtils.cardTail(this.card.cardno),
                this.payContext.getPayRequest().money_order);
        this.sendButton = (Button) view.findViewById(ResIds.SMS_SEND_BUTTON);
        this.tipView = (TextView) view.findViewById(ResIds.SMS_TIP);
        String phone = this.card.bind_mob;
        // 手机号中间四位打码
        if (!CommonUtils.isEmpty(phone) && phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        this.tipView.setText(String.format(Locale.getDefault(), Strings.SMS_TIP_FORMAT, phone));
        this.dialog.addButton(new SmsCodeButtonListener(this), Strings.BUTTON_TEXT, new ProgressIndicator(
                this.context));

        this.sendButton.setOnClickListener(new SmsCodeSendClickListener(this));

        this.dialog.setupHeader();
        if (this.payContext.getPayRequest().pay_product.equals("2")) {
            this.dialog.setHeaderTitle(Strings.ALT_TITLE);
        } else {
            this.dialog.setHeaderTitle(Strings.TITLE);
        }
        this.dialog.setLogoVisibility(0);
        this.dialog.setHeaderButton(CommonUtils.getDrawableId(this.context, 300114), new SmsCodeHeaderListener(this));

        this.dialog.setBody(view);
    }

    final void submitCode() {

        String code = this.smsInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(this.context, Strings.EMPTY_SMS_CODE, Toast.LENGTH_SHORT);
            return;
        }

        PaySmsRequest task = new PaySmsRequest(this, this.context,
                this.payContext, CommonUtils.copyCard(this.card, this.payContext),
                Strings.SMS_VERIFY_MESSAGE);

        // The elements are bankName, bindID, the typed code and "0".
        task.request(new String[]{this.bankName, this.bindID, code, "0"});

    }

    final void resendCode() {
        SmsRetryRequest task = new SmsRetryRequest(this,
                this.context, this.payContext, CommonUtils.copyCard(this.card, this.payContext),
                0);

        // A resend leaves the code empty and sends mobileToken last. The timer then starts
        // whatever the reply turns out to be.
        task.request(new String[]{this.bankName, this.bindID, "", this.mobileToken});
        this.timer.start();
    }

    /**
     * False until show() has built the dialog.
     */
    public boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }
}
