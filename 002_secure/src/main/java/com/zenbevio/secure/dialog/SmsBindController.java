/*
 * Shows an SMS code dialog for a card and drives its two requests. submitCode sends the typed code
 * through BindSmsRequest, and resendCode asks for a new code through BindRetryRequest. show()
 * builds the dialog once, attaches the tick listener to the shared timer, and requests a code by
 * itself when isFinish() is true. dismiss() closes the dialog and finishes that timer. Request
 * callbacks reach back into the package-private fields card, confirmTask and nextController.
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
import com.zenbevio.secure.ui.SideButtonView;
import com.zenbevio.secure.ui.SmsInputView;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class SmsBindController {
    private Context context = null;
    private PayDialog dialog = null;
    /**
     * Assigned in show(). resendCode calls start() on it, so resendCode must not run before the
     * first show().
     */
    private SendSmsTimeCount timer;

    BankCard card;
    PayContext saler;

    private InputSmsEditText smsInput;
    Button sendButton;
    private TextView tipView;
    /**
     * The first element of every request; the order's userId takes its place when the constructor
     * gets an empty value.
     */
    private String bankName;
    private String orderID;

    /**
     * The fourth element of each resend request; it stays "0" until setSmsCode changes it.
     */
    String smsCode = "0";

    /**
     * The card-details dialog, opened by the request callbacks when a reply asks for more details.
     */
    CardExpiryDialog confirmTask;


    SendSmsTimeCount.OnTimeTick tickListener = new SmsBindTickListener(this);

    /**
     * The follow-up controller created by BindSmsRequest.onStart, kept so that the next start can
     * close it.
     */
    SmsBindController nextController = null;

    public SmsBindController(Context context, PayContext saler, BankCard card, String bankName, String orderID) {
        this.context = context;
        this.saler = saler;
        this.card = card;
        if (!TextUtils.isEmpty(bankName)) {
            this.bankName = bankName;
        } else {
            this.bankName = this.saler.getPayOrder().userId;
        }
        this.orderID = orderID;
    }

    public void show() {
        if (dialog == null) {
            this.buildDialog();
        }
        this.timer = SendSmsTimeCount.getTimeCount(3);
        this.timer.setTimeTickListener(tickListener);
        // While isFinish() is false, reopening the dialog sends no new code.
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
                this.saler.getPayRequest().money_order);
        this.sendButton = (Button) view.findViewById(ResIds.SMS_SEND_BUTTON);
        this.tipView = (TextView) view.findViewById(ResIds.SMS_TIP);
        String phone = this.card.bind_mob;
        // 手机号中间四位打码
        if (!CommonUtils.isEmpty(phone) && phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        this.tipView.setText(String.format(Locale.getDefault(), Strings.SMS_TIP_FORMAT, phone));
        // Adds two buttons in this order: a secondary one with a SideButtonView and the main one
        // with a ProgressIndicator.
        this.dialog.addButton(new SmsBindSecondButtonListener(this), Strings.SECOND_BUTTON_TEXT, new SideButtonView(
                this.context));

        this.dialog.addButton(new SmsBindButtonListener(this), Strings.BUTTON_TEXT, new ProgressIndicator(
                this.context));

        this.sendButton.setOnClickListener(new SmsBindSendClickListener(this));

        this.dialog.setupHeader();
        if (this.saler.getPayRequest().pay_product.equals("2")) {
            this.dialog.setHeaderTitle(Strings.ALT_TITLE);
        } else {
            this.dialog.setHeaderTitle(Strings.TITLE);
        }
        this.dialog.setLogoVisibility(0);
        // There is no header button here, unlike in SmsCodeController; cancelling is handled by
        // SmsBindCancelListener.
        this.dialog.setHeaderButton(0, null);

        this.dialog.setBody(view);
        this.dialog.setOnCancelListener(new SmsBindCancelListener(this));
    }

    /**
     * Each call builds its own card copy with copyCard. An empty trimmed code stops with a toast
     * and sends nothing.
     */
    final void submitCode() {

        String code = this.smsInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(this.context, Strings.EMPTY_SMS_CODE, Toast.LENGTH_SHORT);
            return;
        }
        BindSmsRequest task = new BindSmsRequest(this,
                this.context, this.saler, CommonUtils.copyCard(this.card, this.saler),
                Strings.SMS_VERIFY_MESSAGE);

        // The elements are bankName, orderID, the code and "0". resendCode instead leaves the code
        // empty and puts smsCode last.
        task.request(new String[]{this.bankName, this.orderID, code, "0"});
    }

    final void resendCode() {
        BindRetryRequest task = new BindRetryRequest(this, this.context,
                this.saler, CommonUtils.copyCard(this.card, this.saler), 0);

        task.request(new String[]{this.bankName, this.orderID, "", this.smsCode});
        // The countdown starts right after the request is issued, whatever the reply turns out to
        // be.
        this.timer.start();
    }

    public void setSmsCode(String code) {
        this.smsCode = code;
    }

    /**
     * False before the first show(), when no dialog exists yet.
     */
    public boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

}
