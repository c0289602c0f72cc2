/*
 * Runs the SMS-code payment step for a card. It reads the PaySession of the calling process and
 * fills read-only fields with the masked name, ID, card number and phone. It shows or hides the
 * CVV2 and expiry inputs according to the card's helpFlag. Text watchers and the SMS countdown
 * call back into updatePayButton and updateSendSmsButton, which enable buttons only when the
 * visible fields pass the checks that isInputValid also applies. The send-SMS and pay buttons both
 * go through submitPayment, which starts the countdown and runs SmsPayTask; the send button passes
 * an empty code. onDestroy stops a running countdown and closes the date picker.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.DateDialogs;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.model.SupportBankItem;
import com.zenbevio.secure.ui.BindCardView;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.AmountUtils;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Calendar;

/**
 * 此界面为输入短信验证码界面
 */
public class CardPaySmsPage extends ActivityProxy implements OnClickListener {

    TextView expiryView;
    EditText cvv2Input;
    InputSmsEditText smsCodeInput;
    EditText idCardInput;
    Button sendSmsButton;
    private Button payButton;
    LinearLayout cvv2Layout;
    private LinearLayout expiryLayout;
    private TextView nameView;
    private TextView idCardView;
    private TextView cardNoView;
    private TextView phoneView;
    private TextView cardTypeView;
    private ImageView helpIcon;
    private TextView agreementView;
    private TextView helpView;

    private PaySession sessionInfo;
    private CardInfo cardInfo;
    private OrderInfo orderInfo;

    /**
     * Carries the card's bank code and type to the help page opened from onClick.
     */
    private SupportBankItem supportBankItem = new SupportBankItem();

    Handler uiHandler = new SmsHandler(this);

    /**
     * Captured once when the page is created; ExpiryDateListener compares picked dates with it, so
     * "now" stays fixed for the page's lifetime.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Created in onCreate; whether it reports finished decides if the send button may be enabled
     * at all.
     */
    SendSmsTimeCount smsTimer = null;

    private Dialog datePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the session registered for this pid to be a PaySession. cardInfo and
        // orderInfo are then used without null checks, so both must be present.
        sessionInfo = (PaySession) SessionManager.getPayRequest(activity.callingPid);
        cardInfo = sessionInfo.getCardInfo();
        orderInfo = sessionInfo.getOrderInfo();

        supportBankItem.bankcode = cardInfo.bankCode;
        supportBankItem.cardtype = cardInfo.cardType;

        activity.setContentView(new BindCardView(activity));

        bindViews();
        bindListeners();

        // The timer receives this page's tick listener, so each tick and the finish update the
        // send button.
        smsTimer = SendSmsTimeCount.getTimeCount(4);
        smsTimer.setTimeTickListener(timeTickListener);
    }

    private void bindViews() {
        //UI绑定
        nameView = (TextView) findViewById(ResIds.NAME_TEXT);
        nameView.setText(orderInfo.payRequest.acct_name);
        idCardView = (TextView) findViewById(ResIds.ID_CARD_TEXT);
        idCardView.setText(ResourceHelper.maskIdNo(orderInfo.idNo));
        cardNoView = (TextView) findViewById(ResIds.CARD_NO_TEXT);
        cardNoView.setText(ResourceHelper.maskCardNo(orderInfo.cardNo));
        phoneView = (TextView) findViewById(ResIds.PHONE_TEXT);
        phoneView.setText(ResourceHelper.maskPhone(orderInfo.phone));
        cardTypeView = (TextView) findViewById(ResIds.CARD_TYPE_TEXT);
        // A cardType of "0" is labelled debit and any other value credit. The leading spaces
        // separate the label from the bank name.
        String type_txt = cardInfo.cardType.equals("0") ? "  借记卡"
            : "  信用卡";
        cardTypeView.setText(cardInfo.bankName + type_txt);

        idCardInput = (EditText) findViewById(ResIds.ID_CARD_INPUT);
        smsCodeInput = (InputSmsEditText) findViewById(ResIds.SMS_CODE_INPUT);
        sendSmsButton = (Button) findViewById(ResIds.SEND_SMS_BUTTON);
        payButton = (Button) findViewById(ResIds.SUBMIT_BUTTON);

        sendSmsButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        //输入信用卡信息的UI
        cvv2Layout = (LinearLayout) findViewById(ResIds.CVV2_LAYOUT);
        expiryLayout = (LinearLayout) findViewById(ResIds.EXPIRY_LAYOUT);
        // helpFlag decides which of the two optional layouts are visible, and every later validity
        // check reads that visibility.
        applyLayoutFlags(cardInfo.helpFlag);

        cvv2Input = (EditText) findViewById(ResIds.CVV2_INPUT);
        expiryView = (TextView) findViewById(ResIds.EXPIRY_TEXT);

        //信用卡帮助
        helpIcon = (ImageView) findViewById(ResIds.HELP_ICON);
        helpIcon.setOnClickListener(this);
        agreementView = (TextView) findViewById(ResIds.AGREEMENT_TEXT);
        // The literal comparison is false, so the AGREEMENT text is used.
        String strAgree = "0".equals("1") ? Strings.AGREEMENT_ALT
            : Strings.AGREEMENT;
        SpannableString ss = new SpannableString(strAgree);
        // Colours the text from index 2 to the end, so the first two characters keep the default
        // colour.
        ss.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(activity, "ll_stand_blue_color")), 2,
            ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(ss);
        agreementView.setOnClickListener(this);

        helpView = (TextView) findViewById(ResIds.HELP_TEXT);
        helpView.setOnClickListener(this);
    }

    /**
     * 根据界面显示规则，更改界面输入状态。
     * 
     * @param rule 规则：第7位cvv2，第6位有效期。 1：显示，其他：隐藏。
     * @return true表示cvv2位必填
     */
    private boolean applyLayoutFlags(String rule) {
        // Character index 6 controls CVV2 and index 5 controls expiry. For example, "0000011"
        // shows both, "000001" is six long so it shows expiry and hides CVV2, and null hides both.
        boolean isCvv2Reqired = false;
        if (rule != null && rule.length() >= 7 && rule.charAt(6) == '1') {
            cvv2Layout.setVisibility(View.VISIBLE);
            isCvv2Reqired = true;
        } else {
            cvv2Layout.setVisibility(View.GONE);
        }
        if (rule != null && rule.length() >= 6 && rule.charAt(5) == '1') {
            expiryLayout.setVisibility(View.VISIBLE);
        } else {
            expiryLayout.setVisibility(View.GONE);
        }

        return isCvv2Reqired;
    }

    private void bindListeners() {
        expiryView.setOnFocusChangeListener(new ExpiryFocusListener(this));
        expiryView.addTextChangedListener(new ExpiryTextWatcher(this));
        cvv2Input.addTextChangedListener(new Cvv2TextWatcher(this));
        idCardInput.addTextChangedListener(new IdCardTextWatcher(this));
        smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher(this));
    }

    /**
     * Pay is enabled only when isInputValid passes and the space-stripped SMS code is non-empty.
     */
    final void updatePayButton() {
        String sms_code = smsCodeInput.getText().toString().replace(" ", "");
        if (isInputValid() && !ResourceHelper.isEmpty(sms_code)) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
        }
    }

    /**
     * While the countdown runs the button stays disabled. Otherwise the ID must pass isValidIdNo,
     * CVV2 must be exactly three characters when its layout is shown, and expiry must be non-empty
     * when shown. The combination of hidden expiry and shown CVV2 has no branch here, so the
     * button then keeps its previous state.
     */
    final void updateSendSmsButton() {
        String id_no_text = idCardInput.getText().toString().replace(" ", "");
        String cvv2 = cvv2Input.getText().toString().replace(" ", "");
        String expire = expiryView.getText().toString().replace(" ", "");
        if (!smsTimer.isFinish()) {
            sendSmsButton.setEnabled(false);
        } else {
            if (expiryLayout.getVisibility() == View.VISIBLE
                && cvv2Layout.getVisibility() == View.GONE) {
                //expire
                if (!AmountUtils.isValidIdNo(id_no_text)) {
                    sendSmsButton.setEnabled(false);
                } else if (ResourceHelper.isEmpty(expire)) {
                    sendSmsButton.setEnabled(false);
                } else {
                    sendSmsButton.setEnabled(true);
                }
            } else if (expiryLayout.getVisibility() == View.VISIBLE
                && cvv2Layout.getVisibility() == View.VISIBLE) {
                //cvv2 and expire
                if (!AmountUtils.isValidIdNo(id_no_text)) {
                    sendSmsButton.setEnabled(false);
                } else if (cvv2.length() != 3) {
                    sendSmsButton.setEnabled(false);
                } else if (ResourceHelper.isEmpty(expire)) {
                    sendSmsButton.setEnabled(false);
                } else {
                    sendSmsButton.setEnabled(true);
                }
            } else if (expiryLayout.getVisibility() == View.GONE
                && cvv2Layout.getVisibility() == View.GONE) {
                //no cvv2
                if (!AmountUtils.isValidIdNo(id_no_text)) {
                    sendSmsButton.setEnabled(false);
                } else {
                    sendSmsButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Covers all four GONE/VISIBLE combinations with the same rules as updateSendSmsButton. For
     * example, a valid ID with CVV2 "12" fails whenever CVV2 is shown. Any other visibility state,
     * such as INVISIBLE, returns false.
     */
    private boolean isInputValid() {
        String id_no_text = idCardInput.getText().toString().replace(" ", "");
        String cvv2 = cvv2Input.getText().toString().replace(" ", "");
        String expire = expiryView.getText().toString().replace(" ", "");
        if (expiryLayout.getVisibility() == View.VISIBLE
            && cvv2Layout.getVisibility() == View.GONE) {
            //expire
            if (!AmountUtils.isValidIdNo(id_no_text)) {
                return false;
            } else if (ResourceHelper.isEmpty(expire)) {
                return false;
            } else {
                return true;
            }
        } else if (expiryLayout.getVisibility() == View.VISIBLE
            && cvv2Layout.getVisibility() == View.VISIBLE) {
            //cvv2 and expire
            if (!AmountUtils.isValidIdNo(id_no_text)) {
                return false;
            } else if (cvv2.length() != 3) {
                return false;
            } else if (ResourceHelper.isEmpty(expire)) {
                return false;
            } else {
                return true;
            }
        } else if (expiryLayout.getVisibility() == View.GONE
            && cvv2Layout.getVisibility() == View.GONE) {
            //no cvv2
            if (!AmountUtils.isValidIdNo(id_no_text)) {
                return false;
            } else {
                return true;
            }
        } else if (expiryLayout.getVisibility() == View.GONE
            && cvv2Layout.getVisibility() == View.VISIBLE) {
            if (!AmountUtils.isValidIdNo(id_no_text)) {
                return false;
            } else if (cvv2.length() != 3) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the month from the first two characters, and the year from the four characters that
     * end one before the last character. Text of any other shape makes substring or parseInt
     * throw. Parsing happens before the check for an already showing picker.
     */
    public void showExpiryPicker() {
        String cardExpire = expiryView.getText().toString().trim();
        String y1 = cardExpire.substring(cardExpire.length() - 5, cardExpire.length() - 1);
        int y = Integer.parseInt(y1);
        String m1 = cardExpire.substring(0, 2);
        int m = Integer.parseInt(m1);

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }
        datePickerDialog = DateDialogs.showDatePicker(activity, y, m, new ExpiryDateListener(this));
    }

    /**
     * The countdown starts before the request is sent. Task arguments are, in order: SMS code,
     * space-stripped ID, expiry, CVV2, card token. pwd goes only to the constructor and is "" from
     * the send button and PAYING_HINT from the pay button.
     */
    private void submitPayment(String smsCode, String pwd) {
        smsTimer.start();
        new SmsPayTask(this, activity, sessionInfo, pwd, smsCode).execute(smsCode,
            idCardInput.getText().toString().replace(" ", ""), expiryView.getText().toString(
                    ).replace(" ", ""), cvv2Input.getText().toString().replace(" ", ""),
            cardInfo.token);
    }

    /**
     * Initialised when the page object is constructed, before onCreate attaches it to the timer.
     */
    SendSmsTimeCount.OnTimeTick timeTickListener = new SmsTimerListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Runs after creation and hides the group layout that BindCardView contains.
        findViewById(ResIds.GROUP_LAYOUT).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its listener no longer updates this page's buttons.
        if (!smsTimer.isFinish()) {
            smsTimer.finish();
        }
        ResourceHelper.dismissDialog(datePickerDialog);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields.
        if (v == sendSmsButton) {
            if (isInputValid()) {
                // Requests an SMS only when every visible field is valid, passing an empty code
                // and pwd.
                submitPayment("", "");
            }
        } else if (v == payButton) {
            String smsCode = smsCodeInput.getText().toString().replace(" ", "");
            // Only a non-empty code is checked here. Field validity relies on updatePayButton
            // having enabled the button.
            if (smsCode.length() > 0) {
                submitPayment(smsCode, Strings.PAYING_HINT);
            }
        } else if (v == helpIcon || v == helpView) {
            Intent intent = new Intent(activity, BaseActivity.class);
            // The "activity_proxy" extra names the page BaseActivity should show.
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", supportBankItem);

            activity.startActivity(intent);
        } else if (v == agreementView) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "Agreement");
            startActivity(intent);
        }

    }

    void applyHelpVisibility(String url) {
        if (ResourceHelper.isEmpty(url)) {
            return;
        }
        Drawable help_hint = ResourceHelper.getDrawable(activity, "ll_help_hint");
        // The fifth character must be '1' to show help. Any other value, or one shorter than five
        // characters, never hides the views.
        if (url.length() > 4 && url.charAt(4) == '1') {
            helpIcon.setVisibility(View.VISIBLE);
            helpIcon.setImageDrawable(help_hint);
            helpView.setVisibility(View.VISIBLE);
        }
    }

}
