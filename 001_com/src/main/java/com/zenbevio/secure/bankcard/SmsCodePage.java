/*
 * Lets the user confirm a bound bank card with an SMS code. The card is the cached first bound
 * card. For pay products "1", "6" and "7" it falls back to the last card in the bound list. The
 * page sends the code request when no countdown is running and keeps the resend button locked
 * while the shared timer counts down. It enables submit only for a six-digit entry. A successful
 * VerifyCodeConfirmTask sets the activity result to OK and closes the page. Both requests send the
 * card's bound mobile number and only the last four card digits.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.ui.ResourceIds.IdRes;
import com.zenbevio.secure.ui.ResourceIds.StringRes;
import com.zenbevio.secure.ui.SmsPageView;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.net.SendVerifyCodeRequest;
import com.zenbevio.secure.net.VerifyCodeConfirmTask;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SmsCodePage extends BasePage implements View.OnClickListener {
    private PayInfo payInfo;
    private BankCard bankCard;
    private Button submitButton;
    private Button resendButton;
    private InputSmsEditText smsInput;
    private TextView hintText;
    private SendSmsTimeCount timer;
    private List bindCards;
    /**
     * Spaces are stripped before counting, so a grouped entry like "123 456" counts as six
     * characters and enables submit, while "12345" keeps it disabled.
     */
    private SimpleTextWatcher smsWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String sms = s.toString();
            if(!UiHelper.isEmpty(sms) && sms.replaceAll(" ", "").length() == 6) {
                SmsCodePage.this.submitButton.setEnabled(true);
            } else {
                SmsCodePage.this.submitButton.setEnabled(false);
            }

        }
    };
    private SendSmsTimeCount.OnTimeTick tickListener = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            SmsCodePage.this.resendButton.setEnabled(false);
            // The remaining time is shown in whole seconds by integer division: 59500 ms shows 59,
            // and the last partial second shows 0.
            SmsCodePage.this.resendButton.setText(String.format(Locale.getDefault(), StringRes.sms_countdown, new Object[]{Long.valueOf(millisUntilFinished / 1000L)}));
        }

        @Override
        public void onFinish() {
            SmsCodePage.this.resendButton.setEnabled(true);
            // Re-enables the resend button once the countdown ends, so the user can request a new
            // code.
            SmsCodePage.this.resendButton.setText("获取");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new SmsPageView(this.activity));
        this.payInfo = PayInfoCache.get(this.activity.callingPid);
        BasicInfo basicInfo = this.payInfo.getBasicInfo();
        if(basicInfo != null) {
            this.bankCard = basicInfo.firstcard_bind;
        }

        // Used only when no first bound card exists. The list's last entry becomes the card; an
        // empty list leaves bankCard null, and then sendSms does nothing.
        if(this.bankCard == null && basicInfo != null && (this.payInfo.getPayRequest().pay_product.equals("1") || this.payInfo.getPayRequest().pay_product.equals("6") || this.payInfo.getPayRequest().pay_product.equals("7"))) {
            this.bindCards = this.payInfo.getBasicInfo().bindcards;
            if(!this.bindCards.isEmpty()) {
                this.bankCard = (BankCard)this.bindCards.get(this.bindCards.size() - 1);
            }
        }

        this.bindViews();
        this.bindListeners();
        // The timer is obtained through getTimeCount(2) rather than created here; this page's
        // listener is attached so its ticks drive the resend button.
        this.timer = SendSmsTimeCount.getTimeCount(2);
        this.timer.setTimeTickListener(this.tickListener);
        // A countdown already running means a code was just requested, so the automatic send is
        // skipped.
        if(this.timer.isFinish()) {
            this.sendSms();
        }

    }

    private void sendSms() {
        if(this.bankCard == null) {
            return;
        }

        // The countdown starts before the request, so the resend button locks at once.
        this.timer.start();
        String no = this.bankCard.cardno;

        // Only the last four digits are sent: "123456789" becomes "6789", and a number of four or
        // fewer digits is sent whole.
        if(no.length() > 4) {
            no = no.substring(no.length() - 4);
        }

        (new SendVerifyCodeRequest(this.activity, this.payInfo, 0)).send(new String[]{this.bankCard.bind_mob, no, "find_signs"});
    }

    private void submitSms() {
        final String sms = this.smsInput.getText().toString().replaceAll(" ", "");
        String no = this.bankCard.cardno;

        if(no.length() > 4) {
            no = no.substring(no.length() - 4);
        }

        (new VerifyCodeConfirmTask(this.activity, this.payInfo, StringRes.sms_verifying) {
            @Override
            public void onSuccess(JSONObject data) {
                super.onSuccess(data);
                // -1 is Activity.RESULT_OK, so the caller is told the verification succeeded.
                SmsCodePage.this.activity.setResult(-1);
                SmsCodePage.this.finish();
            }
        }).send(new String[]{this.bankCard.bind_mob, no, sms});
    }

    private void bindViews() {
        this.submitButton = (Button)this.findViewById2(IdRes.bt_confirm);
        this.smsInput = (InputSmsEditText)this.findViewById2(IdRes.et_sms_code);
        this.resendButton = (Button)this.findViewById2(IdRes.bt_get_code);
        this.hintText = (TextView)this.findViewById2(IdRes.tv_sms_hint);
        // The tip is parsed as HTML, so the StringRes template may carry markup around the masked
        // number.
        this.hintText.setText(Html.fromHtml(this.maskMobile()));
    }

    private void bindListeners() {
        this.submitButton.setOnClickListener(this);
        this.smsInput.addTextChangedListener(this.smsWatcher);
        this.resendButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == IdRes.bt_confirm) {
            this.submitSms();
        } else if(id == IdRes.bt_get_code) {
            this.sendSms();
        }

    }

    private String maskMobile() {
        if(null != this.bankCard) {
            String mobile = this.bankCard.bind_mob;
            // Numbers of eleven or more digits keep the first three and everything from index 7:
            // "12345678901" shows as "123****8901". Shorter numbers are shown unmasked.
            if(!UiHelper.isEmpty(mobile) && mobile.length() >= 11) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }

            return String.format(Locale.getDefault(), StringRes.sms_sent_tip, new Object[]{mobile});
        } else {
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Detaches this page from the timer so later ticks no longer reach this page's buttons.
        this.timer.setTimeTickListener(null);
    }
}
