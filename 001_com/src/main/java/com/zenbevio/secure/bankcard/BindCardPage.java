/*
 * Runs the bind-card screen, where the user enters a phone number, requests an SMS code, types the
 * code and confirms. onCreate binds the views before loading the card, because loadBankCard writes
 * into the views that bindViews finds. Text watchers post messages 1 and 2 to a handler that
 * refreshes the send and confirm buttons, and a countdown keeps the send button disabled while it
 * runs. BindCardSmsTask and BindCardVerifyTask read and write the package-visible fields
 * agreementNo, timeCounter, dialog, bankCard and payInfo, which makes those fields the state this
 * page shares with its helpers.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.ui.BindCardLayout;
import com.zenbevio.secure.ui.UiResources;
import com.zenbevio.secure.util.BankNoParser;
import com.zenbevio.secure.util.FocusHelper;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.BaseDialog;

import java.util.Locale;

/**
 * 代表绑卡界面.
 */
public class BindCardPage extends BasePage {

    private TextView bankNameView;
    private TextView cardTypeView;

    EditText phoneInput;
    InputSmsEditText smsInput;
    private Button sendSmsButton;
    private Button confirmButton;

    /**
     * Obtained in onCreate, it gates the send button; the request tasks end it early when they
     * report a result or an error.
     */
    SendSmsTimeCount timeCounter = null;

    /**
     * Holds the current message dialog; the tasks replace it, and onDestroy dismisses it.
     */
    BaseDialog dialog;

    BankCard bankCard;
    PayInfo payInfo;
    /**
     * Set from the SMS response; when it is non-empty, the confirm listener sends it instead of
     * the card's own agreement number.
     */
    String agreementNo;

    /**
     * Message 1 refreshes the send button after the phone input changes, and message 2 refreshes
     * the confirm button after the SMS input changes. Other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateSendSmsButton();
                    break;
                case 2:
                    updateConfirmButton();
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setContentView(new BindCardLayout(activity));

        bindViews();
        setupListeners();
        loadBankCard();

        // stop a countdown that is still running before reusing it
        timeCounter = SendSmsTimeCount.getTimeCount(5);
        if (!timeCounter.isFinish())
            timeCounter.finish();
        // With this page's listener attached, countdown ticks update the send button text;
        // onDestroy detaches it again.
        timeCounter.setTimeTickListener(timeTickListener);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        UiHelper.dismissSafely(dialog);
        // Detaching the tick listener keeps later countdown ticks from reaching this page's
        // buttons.
        if (timeCounter != null) {
            timeCounter.setTimeTickListener(null);
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void bindViews() {
        bankNameView = (TextView) findViewById2(UiResources.Ids.bankName);
        cardTypeView = (TextView) findViewById2(UiResources.Ids.cardType);

        phoneInput = (EditText) findViewById2(UiResources.Ids.phoneInput);

        smsInput = (InputSmsEditText) findViewById2(UiResources.Ids.smsInput);
        sendSmsButton = (Button) findViewById2(UiResources.Ids.sendSmsButton);
        confirmButton = (Button) findViewById2(UiResources.Ids.confirmButton);
    }

    private void loadBankCard() {
        // The cached PayInfo is read before the intent check, so the tasks have it even when there
        // is no intent. Without an intent or a card, the card views stay empty and bankCard stays
        // null, which makes the confirm listener do nothing.
        payInfo = PayInfoCache.get(activity.callingPid);

        Intent intent = activity.getIntent();
        if (null == intent) {
            return;
        }

        bankCard = intent.getParcelableExtra("intent_extra_bank_card");
        if (null != bankCard) {
            bankNameView.setText(bankCard.bankname);
            String cardType = bankCard.getCardTypeString();
            // Shows the card type followed by the last four digits of the card number.
            cardTypeView.setText(cardType + " | 尾号" + UiHelper.lastFour(bankCard.cardno));
            FocusHelper.requestFocus(phoneInput);
        }
    }

    private void setupListeners() {
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();

                int diff = 0;
                // Text longer than 11 characters loses its spaces and dashes. For example, a
                // pasted 13800-13800 (11 characters after removing the dash) is kept with diff 1.
                // If more than 11 characters remain, the edit is left exactly as typed.
                if (text.length() > 11) {
                    int size = text.length();
                    text = text.replaceAll(" ", "");
                    text = text.replaceAll("-", "");
                    diff = size - text.length();
                    if (text.length() > 11) {
                        return;
                    }
                }

                // The watcher is removed while the formatted text is written back, because setText
                // would otherwise call afterTextChanged again.
                phoneInput.removeTextChangedListener(this);
                BankNoParser.FormattedText formattedText = new BankNoParser.FormattedText(text,
                        phoneInput.getSelectionStart() - diff);
                BankNoParser.format(formattedText);
                phoneInput.setText(formattedText.text);
                phoneInput.setSelection(formattedText.selection);
                phoneInput.addTextChangedListener(this);

                if (!UiHelper.isEmpty(editable.toString())) {
                    if (editable.length() == 13) {
                        FocusHelper.requestFocus(smsInput);
                    }
                }
                // The button refresh is posted to the handler rather than run inline, so it
                // happens after this edit has finished.
                handler.obtainMessage(1).sendToTarget();
            }
        });
        smsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                handler.obtainMessage(2).sendToTarget();
            }
        });
        // Restricts the SMS field's keyboard to digits.
        smsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSendSmsClicked();
            }
        });
        confirmButton.setOnClickListener(new BindCardConfirmListener(this));
    }

    /**
     * 发送短信按钮可用.
     */
    private void updateSendSmsButton() {
        String phoneNo = phoneInput.getText().toString();
        phoneNo = phoneNo.replace(" ", "");
        // While a countdown runs, the button stays disabled whatever the phone field holds.
        if (!timeCounter.isFinish()) {
            sendSmsButton.setEnabled(false);
        } else if (!UiHelper.isEmpty(phoneNo)) {
            sendSmsButton.setEnabled(true);
        } else {
            sendSmsButton.setEnabled(false);
        }
    }

    /**
     * 修改手机成功按钮可用.
     */
    private void updateConfirmButton() {
        String text = smsInput.getText().toString();
        text = text.replace(" ", "");
        // validatePhone runs first and shows its toast whenever the number is invalid, so each SMS
        // edit made with a bad number also shows one.
        if (validatePhone() && !UiHelper.isEmpty(text) && text.length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 验证新手机号码输入.
     */
    private boolean validatePhone() {
        String phoneNo = phoneInput.getText().toString();
        phoneNo = phoneNo.replace(" ", "");
        boolean valid = InputValidator.isMobileNumber(phoneNo);
        if (!valid) {
            UiHelper.showToast(activity, UiResources.Strings.invalidPhoneTip, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * 请求短信验证码
     */
    private void onSendSmsClicked() {
        String phoneNo = phoneInput.getText().toString();
        phoneNo = phoneNo.replace(" ", "");
        boolean valid = InputValidator.isMobileNumber(phoneNo);
        if (!valid) {
            UiHelper.showToast(activity, UiResources.Strings.invalidPhoneTip, Toast.LENGTH_SHORT);
        } else {
            // The countdown starts before the request is sent; BindCardSmsTask ends it early in
            // onModifyPhoneResult.
            timeCounter.start();
            new BindCardSmsTask(this, activity, payInfo, bankCard).execute(new String[] { phoneNo });
        }
    }

    /**
     * 更新sendSms button状态.
     */
    SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick() {

        @Override
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setEnabled(false);
            sendSmsButton.setText(String.format(Locale.getDefault(), UiResources.Strings.smsCountdownFormat,
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateSendSmsButton();
            sendSmsButton.setText(UiResources.Strings.sendSmsText);
        }
    };
}
