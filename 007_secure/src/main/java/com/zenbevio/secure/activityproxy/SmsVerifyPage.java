/*
 * Verifies a bank card's bound phone with an SMS code. onCreate picks the card, fills in the
 * masked phone tip, and sends a code only if the shared countdown has finished, so reopening the
 * page during a countdown does not resend. The code field enables confirm once it holds six
 * characters after spaces are removed; VerifySmsTask then reports RESULT_OK and closes the page on
 * success. The countdown callbacks keep the resend button disabled and show the remaining seconds
 * while it runs.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.SendSmsTask;
import com.zenbevio.secure.task.VerifySmsTask;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.ui.SmsVerifyLayout;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SmsVerifyPage extends ActivityProxy implements View.OnClickListener {

    private Button confirmButton;
    private InputSmsEditText smsCodeEdit;
    private PayInfo payInfo;
    private TextView tipView;
    private Button sendSmsButton;
    private SendSmsTimeCount timeCount;
    private BankCard bankCard;
    private List bankCards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set content view
        setContentView(new SmsVerifyLayout(activity));

        payInfo = PayStore.getPayInfo(activity.callingPid);
        BasicInfo cardSettings = payInfo.getCardSettings();
        // The card is firstcard_bind when present. Otherwise, for products "1" and "6" only, it is
        // the last card in bindcards.
        if (cardSettings != null) {
            bankCard = cardSettings.firstcard_bind;
        }
        if (bankCard == null && cardSettings != null) {
            if (payInfo.getPayOrder().payProduct.equals("1")
                    || payInfo.getPayOrder().payProduct.equals("6")) {
                bankCards = payInfo.getCardSettings().bindcards;
                if (!bankCards.isEmpty()) {
                    bankCard = (BankCard) bankCards.get(bankCards.size() - 1);
                }
            }
        }

        initViews();
        bindListeners();

        // The countdown is fetched from SendSmsTimeCount rather than created here. This page only
        // attaches its tick listener, and sends on open only when the countdown reports finished.
        timeCount = SendSmsTimeCount.getTimeCount(2);
        timeCount.setTimeTickListener(onTimeTickListener);
        if (timeCount.isFinish()) {
            sendSms();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void sendSms() {
        // Without a card nothing is sent and the countdown does not start.
        if (bankCard == null) {
            return;
        }
        // The countdown starts before the request, and onTick keeps resend disabled until it ends.
        timeCount.start();
        String accmId = bankCard.cardno;
        // Only the last four digits of the card number are sent, e.g. "123456789" becomes "6789";
        // shorter numbers are sent whole.
        if (accmId.length() > 4) {
            accmId = accmId.substring(accmId.length() - 4);
        }
        // Arguments are the phone, the last four digits and the "find_signs" purpose string, in
        // that order.
        new SendSmsTask(activity, payInfo, 0)
                .execute(new String[]{bankCard.bind_mob, accmId, "find_signs"});
    }

    private void confirmSms() {
        // Spaces are stripped, matching the six-character check in bindListeners.
        String smsCode = smsCodeEdit.getText().toString().replaceAll(" ", "");
        String accmId = bankCard.cardno;
        if (accmId.length() > 4) {
            accmId = accmId.substring(accmId.length() - 4);
        }
        new VerifySmsTask(activity, payInfo, Res.StringRes.smsVerifyProgress) {
            @Override
            public void onSuccess(JSONObject jData) {
                super.onSuccess(jData);
                activity.setResult(Activity.RESULT_OK);
                finish();
            }
        }.execute(new String[]{bankCard.bind_mob, accmId, smsCode});
    }

    private void initViews() {
        confirmButton = (Button) findViewById(Res.ViewIds.smsConfirmButton);
        smsCodeEdit = (InputSmsEditText) findViewById(Res.ViewIds.smsCodeEdit);
        sendSmsButton = (Button) findViewById(Res.ViewIds.sendSmsButton);
        tipView = (TextView) findViewById(Res.ViewIds.smsTipText);

        String tipText = buildTipText();
        tipView.setText(Html.fromHtml(tipText));
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        smsCodeEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String text = editable.toString();
                // The assignment inside the condition removes spaces before the length test, so
                // "123 456" enables confirm.
                if (!CommonUtils.isEmpty(text)
                        && (text = text.replaceAll(" ", "")).length() == 6) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        sendSmsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == Res.ViewIds.smsConfirmButton) {
            confirmSms();

        } else if (vid == Res.ViewIds.sendSmsButton) {
            sendSms();

        }
    }

    private String buildTipText() {
        // Without a card the tip is empty.
        if (bankCard == null) {
            return "";
        }
        String phoneNum = bankCard.bind_mob;
        if (!CommonUtils.isEmpty(phoneNum)) {
            // Numbers of 11 or more characters keep the first three characters and everything from
            // index 7, so "13812345678" becomes "138****5678". Shorter numbers are shown unmasked.
            if (phoneNum.length() >= 11) {
                phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
            }
        }
        return String.format(Locale.getDefault(), Res.StringRes.smsTipFormat, phoneNum);
    }

    private SendSmsTimeCount.OnTimeTick onTimeTickListener = new SendSmsTimeCount.OnTimeTick() {

        @Override
        public void onTick(long millisUntilFinished) {
            SmsVerifyPage.this.sendSmsButton.setEnabled(false);
            // Integer division gives whole seconds, e.g. 45900 ms shows as 45.
            SmsVerifyPage.this.sendSmsButton
                    .setText(String.format(Locale.getDefault(), Res.StringRes.resendCountdownFormat,
                            millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            SmsVerifyPage.this.sendSmsButton.setEnabled(true);
            // Re-enables the button with its fixed label once the countdown ends.
            SmsVerifyPage.this.sendSmsButton.setText("\u83b7\u53d6");
        }
    };
}
