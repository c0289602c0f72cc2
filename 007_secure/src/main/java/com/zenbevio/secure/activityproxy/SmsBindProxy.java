/*
 * Binds a bank card by SMS. The page shows the card passed as "intent_extra_bank_card" and formats
 * the phone input as it is typed. It requests a code through SendSmsTask and submits it through
 * NextClickListener and VerifySmsTask. The package-private fields are state that those helper
 * classes read and write. Button states are recomputed through refreshHandler messages and the
 * countdown's tick listener.
 */
package com.zenbevio.secure.activityproxy;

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
import com.zenbevio.secure.ui.Res.StringRes;
import com.zenbevio.secure.ui.Res.ViewIds;
import com.zenbevio.secure.ui.SmsBindLayout;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.FormValidator;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.InputFormatter.FormattedText;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.BaseDialog;

import java.util.Locale;

/**
 * 发送短信验证码并绑定卡
 */
public class SmsBindProxy extends ActivityProxy {

    private TextView cardNameView;
    private TextView cardTypeView;
    EditText phoneEdit;
    InputSmsEditText smsEdit;
    private Button sendSmsButton;
    private Button submitButton;

    /**
     * The one error dialog, replaced by both tasks and dismissed in onPause.
     */
    BaseDialog dialog;

    SendSmsTimeCount timeCount = null;
    BankCard bankCard;
    PayInfo payOrder;
    /**
     * Filled by SendSmsTask from the server reply and read by NextClickListener.
     */
    String agreementNo;


    /**
     * Messages posted here run later on the handler's looper, after the text watcher returns: 1
     * refreshes the send button and 2 refreshes the submit button.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 短信按钮
                case 1:
                    updateSendButton();
                    break;
                case 2:
                    updateSubmitButton();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SmsBindLayout view = new SmsBindLayout(activity);

        activity.setContentView(view);

        bindViews();

        setupListeners();

        loadBankCard();

        // If the returned countdown is still running it is finished, so this page starts with
        // sending allowed.
        timeCount = SendSmsTimeCount.getTimeCount(5);

        if (!timeCount.isFinish()) {
            timeCount.finish();
        }
        timeCount.setTimeTickListener(tickListener);
    }

    private void bindViews() {
        cardNameView = (TextView) findViewById2(ViewIds.bankNameText);
        cardTypeView = (TextView) findViewById2(ViewIds.cardInfoText);

        phoneEdit = (EditText) findViewById2(ViewIds.phoneEdit);
        smsEdit = (InputSmsEditText) findViewById2(ViewIds.smsEdit);
        sendSmsButton = (Button) findViewById2(ViewIds.sendSmsButton);
        submitButton = (Button) findViewById2(ViewIds.submitButton);
    }

    private void loadBankCard() {
        payOrder = PayStore.get(activity.callingPid);
        Intent intent = activity.getIntent();
        if (null != intent) {
            bankCard = intent.getParcelableExtra("intent_extra_bank_card");
            if (null != bankCard) {
                cardNameView.setText(bankCard.bankname);
                String cardType = bankCard.cardtype.equals("1") ? StringRes.cardTypeOneLabel : StringRes.cardTypeOtherLabel;
                cardTypeView.setText(cardType + " | 尾号" + (CommonUtils.cardTail(bankCard.cardno)));
                focusView(phoneEdit);
            }
        }
    }

    private void setupListeners() {
        phoneEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Entries longer than 11 characters are stripped of spaces and dashes, and
                // deltaLength counts the removed characters so the cursor moves back by that many.
                // For example, "138 0013 8000" (13 characters) becomes 11 digits, giving a delta
                // of 2. An entry still longer than 11 after stripping is left as typed, and no
                // button refresh is posted.
                int deltaLength = 0;
                String str = s.toString();
                if (str.length() > 11) {
                    // 格式化之前的长度
                    deltaLength = str.length();
                    // 不允许超过11个数字
                    // 重新构造字符串,去除空格
                    String item = str.replaceAll(" ", "");
                    item = item.replaceAll("-", "");
                    // 两个字符串长度差值，为格式化增加的空格数
                    deltaLength -= item.length();
                    if (item.length() > 11) {
                        return;
                    }
                    str = item;
                }
                // The watcher detaches itself while setText runs, so the formatted text does not
                // trigger it again.
                phoneEdit.removeTextChangedListener(this);
                int start = phoneEdit.getSelectionStart() - deltaLength;
                FormattedText formattedText = new FormattedText(str, start);
                InputFormatter.formatMobile(formattedText);
                phoneEdit.setText(formattedText.text);
                phoneEdit.setSelection(formattedText.selection);
                phoneEdit.addTextChangedListener(this);
                // 手机号输入完整时, 设置Focus
                if (!CommonUtils.isEmpty(s.toString()) && s.length() == 13) {
                    focusView(smsEdit);
                }
                // A send-button refresh is posted after every formatted change.
                refreshHandler.obtainMessage(1).sendToTarget();
            }
        });

        smsEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshHandler.obtainMessage(2).sendToTarget();
            }
        });

        smsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);


        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSms();
            }
        });

        submitButton.setOnClickListener(new NextClickListener(this));
    }

    private void focusView(View view) {
        // 获得焦点
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private void updateSendButton() {
        String phoneNo = phoneEdit.getText().toString().replace(" ", "");

        // Sending is enabled only when the countdown has finished and the phone field is
        // non-empty; requestSms checks the number's format.
        if (!timeCount.isFinish()) {
            sendSmsButton.setEnabled(false);
        } else {

            if (!CommonUtils.isEmpty(phoneNo)) {
                sendSmsButton.setEnabled(true);
            } else {
                sendSmsButton.setEnabled(false);
            }
        }
    }

    private void updateSubmitButton() {
        String smsno = smsEdit.getText().toString().replace(" ", "");
        // validatePhone shows a toast when the number is invalid, so each SMS edit made with a bad
        // phone number shows the tip again.
        if (validatePhone() && !CommonUtils.isEmpty(smsno) && smsno.length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private boolean validatePhone() {
        String phoneNo = phoneEdit.getText().toString().replace(" ", "");
        if (!FormValidator.isMobileNo(phoneNo)) {
            CommonUtils.showToast(activity, StringRes.invalidPhoneTip, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    private void requestSms() {
        String phoneNo = phoneEdit.getText().toString().replace(" ", "");
        // The number is checked before the countdown starts, so an invalid number never locks the
        // button.
        if (!FormValidator.isMobileNo(phoneNo)) {
            CommonUtils.showToast(activity, StringRes.invalidPhoneTip, Toast.LENGTH_SHORT);
            return;
        }
        // The countdown starts before the request is sent; SendSmsTask.onError stops it again if
        // the request fails.
        timeCount.start();

        SendSmsTask httpRequest = new SendSmsTask(this, activity, payOrder, bankCard);
        httpRequest.request(new String[]{phoneNo});
    }


    SendSmsTimeCount.OnTimeTick tickListener = new SendSmsTimeCount.OnTimeTick() {
        @Override
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setEnabled(false);
            // The milliseconds are shown as whole seconds: 45300 becomes 45.
            sendSmsButton.setText(String.format(Locale.getDefault(), StringRes.smsCountdownFormat, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // On finish the button is re-evaluated, not simply enabled, so an empty phone field
            // keeps it disabled.
            updateSendButton();
            sendSmsButton.setText(StringRes.sendSmsText);
        }
    };

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        CommonUtils.dismissDialog(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
