/*
 * Drives the bind-card form that collects card number, phone field and expiry, then requests and
 * submits an SMS code. onCreate pulls card info and the pay order from the session for the calling
 * process, builds SignCardLayout, fills in masked user details and shows the ID and expiry rows
 * according to a flag string. Text watchers post messages to uiHandler, which re-evaluates the
 * send and submit buttons, while a SendSmsTimeCount countdown blocks re-sending. Both buttons go
 * through requestSmsCode, which starts the countdown and sends a PaySmsTask; a successful submit
 * becomes a PayResult for the task's payCallback.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.SignCardLayout;
import com.zenbevio.secure.ui.ResourceIds.ResId;
import com.zenbevio.secure.ui.ResourceIds.ResString;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.util.MoneyUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextFormatter;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.request.PaySmsTask;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardProxy extends ActivityProxy implements View.OnClickListener {

    /**
     * Read once when the proxy is built; both the default expiry and the earliest month the picker
     * accepts come from it.
     */
    private final Calendar calendar = Calendar.getInstance();
    private SendSmsTimeCount smsTimeCount = null;              // 计时器
    private PaySession bankInfo;
    private BankItem bankItem = new BankItem();
    private CardInfo bankCardInfo; // 银行卡信息(敏感)
    private PayOrder userInfo; // 用户信息(敏感)

    private TextView bankNameText;
    private EditText cardNoInput;
    private TextView cardNoText;
    private TextView idNoText;
    private TextView ownerText;
    private EditText phoneNoInput;
    private TextView expiryDateText;
    private TextView bankTypeText;
    private InputSmsEditText smsCodeInput;
    private Dialog dateDialog;
    private Button sendSmsButton;
    private Button submitButton;
    private TextView agreementText;
    private TextView payIntroText;
    private ImageView helpImage;

    private LinearLayout idFieldLayout;
    private LinearLayout expiryFieldLayout;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the proxy. Message 1 refreshes the send button, 2 the submit button, and any other
     * value is ignored.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateSendButton();
                    break;
                case 2:
                    updateNextButton();
                    break;
            }
        }
    };

    // 内部类用于处理点击事件后按钮的显示状态
    SendSmsTimeCount.OnTimeTick tickListener = new SendSmsTimeCount.OnTimeTick() {
        // Called on each countdown tick: the button stays disabled and shows the whole seconds
        // left, e.g. 45300 ms remaining shows 45.
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setEnabled(false);
            sendSmsButton.setText(String.format(Locale.getDefault(),
                    ResString.SMS_COUNTDOWN, (millisUntilFinished / 1000)));
        }

        // Re-runs the normal enable rules instead of simply enabling, since the inputs may have
        // become invalid during the countdown.
        public void onFinish() {
            updateSendButton();
            sendSmsButton.setText(ResString.SMS_RESEND);
        }
    };


    /**
     * The session for callingPid must exist and hold both card info and a pay order, as all three
     * are dereferenced without checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 获取银行信息
        bankInfo = ModelProvider.getSession(activity.callingPid);
        bankCardInfo = bankInfo.getCardInfo();
        userInfo = bankInfo.getPayOrder();

        // 构造银行支持的类型对象
        bankItem.bankcode = bankCardInfo.bankCode;
        bankItem.cardtype = bankCardInfo.cardType;

        SignCardLayout v = new SignCardLayout(activity);
        setContentView(v);

        // Views must be looked up before bindListeners attaches watchers to them.
        initViews();
        bindListeners();
        smsTimeCount = SendSmsTimeCount.getTimeCount(4);
        smsTimeCount.setTimeTickListener(tickListener);
    }

    private void initViews() {
        // 银行名称
        bankNameText = (TextView) findViewById2(ResId.BANK_NAME_TEXT);
        bankNameText.setText(bankCardInfo.bankName);

        cardNoText = (TextView) findViewById2(ResId.CARD_NO_TEXT);
        // The CARD_NO_TEXT view shows the masked account name, ID_NO_TEXT the masked ID number and
        // OWNER_TEXT the masked card number.
        cardNoText.setText(CommonUtils.maskName(userInfo.accountName));

        // 证件号码
        idNoText = (TextView) findViewById2(ResId.ID_NO_TEXT);
        idNoText.setText(CommonUtils.maskIdNo(userInfo.idNo));

        ownerText = (TextView) findViewById2(ResId.OWNER_TEXT);
        ownerText.setText(CommonUtils.maskCardNo(userInfo.cardNo));

        // 银行卡储蓄类型(借记卡/信用卡)
        bankTypeText = (TextView) findViewById2(ResId.BANK_TYPE_TEXT);
        String cardType = "";
        // Card type "0" is labelled as a debit card; any other value, including an empty one, is
        // labelled as a credit card.
        if (bankCardInfo.cardType.equals("0")) {
            cardType = "  借记卡";
        } else {
            cardType = "  信用卡";
        }
        bankTypeText.setText(bankCardInfo.cardName + cardType);

        // 信用卡号输入
        cardNoInput = (EditText) findViewById2(ResId.CARD_NO_INPUT);

        // 短信验证码输入
        smsCodeInput = (InputSmsEditText) findViewById2(ResId.SMS_CODE_INPUT);


        sendSmsButton = (Button) findViewById2(ResId.SEND_SMS_BUTTON);
        submitButton = (Button) findViewById2(ResId.SUBMIT_BUTTON);

        sendSmsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 身份证输入

        idFieldLayout = (LinearLayout) findViewById2(ResId.ID_FIELD_LAYOUT);

        // 有效期、CVV2码输入
        expiryFieldLayout = (LinearLayout) findViewById2(ResId.EXPIRY_FIELD_LAYOUT);

        updateFieldVisibility(bankCardInfo.flagModifyBankInfo);

        // 预留手机号输入
        phoneNoInput = (EditText) findViewById2(ResId.PHONE_NO_INPUT);

        // 有效期
        expiryDateText = (TextView) findViewById2(ResId.EXPIRY_DATE);
        // 默认显示当前的年月
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar months are zero-based, hence the +1 above; single digits get a leading zero,
        // e.g. March gives "03".
        String mm = month < 10 ? ("0" + month) : ("" + month);
        String yy = "" + year;
        expiryDateText.setText(String.format(Locale.getDefault(), ResString.EXPIRY_DATE_FORMAT, mm, yy));

        // 帮助
        helpImage = (ImageView) findViewById2(ResId.HELP_IMAGE);
        helpImage.setOnClickListener(this);

        // 协议
        agreementText = (TextView) findViewById2(ResId.AGREEMENT);
        agreementText.setOnClickListener(this);

        // 协议title判断, 协议关键字部分变成蓝色
        SpannableString sp = new SpannableString(userInfo.payProduct.equals("1")
                ? ResString.INSTALLMENT_AGREEMENT : ResString.PAY_AGREEMENT);
        // The color span starts at index 2, leaving the first two characters in the default color,
        // so the agreement text must be at least two characters long.
        sp.setSpan(new ForegroundColorSpan(CommonUtils.getColor(activity, "ll_stand_blue_color")), 2, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(sp);

        // 支持银行列表
        payIntroText = (TextView) findViewById2(ResId.PAY_INTRO);
        payIntroText.setOnClickListener(this);

    }

    /**
     * 根据flag_modify_bankinfo的值来显示填写字段: 第7位为1时显示身份证栏, 第6位为1时显示有效期栏.
     *
     * @param flag_modify_bankinfo 字段输入标志
     * @return boolean 身份证栏是否显示
     */
    private boolean updateFieldVisibility(String flag_modify_bankinfo) {
        // Index 6 controls the ID row and index 5 the expiry row, each shown only for '1'. For
        // example, "0000011" shows both, while "000001" shows only expiry because it is too short
        // for index 6; a null flag hides both.
        boolean idFlag = false;
        if (flag_modify_bankinfo != null && flag_modify_bankinfo.length() >= 7 && flag_modify_bankinfo.charAt(6) == '1') {
            idFieldLayout.setVisibility(View.VISIBLE);
            idFlag = true;
        } else {
            idFieldLayout.setVisibility(View.GONE);
        }

        if (flag_modify_bankinfo != null && flag_modify_bankinfo.length() >= 6 && flag_modify_bankinfo.charAt(5) == '1') {
            expiryFieldLayout.setVisibility(View.VISIBLE);
        } else {
            expiryFieldLayout.setVisibility(View.GONE);
        }
        return idFlag;
    }

    private void bindListeners() {
        // 日期选择框
        expiryDateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });
        expiryDateText.setOnClickListener(this);
        // Any change to the expiry text, including one made by the picker, moves focus to the card
        // number field and toggles the soft keyboard.
        expiryDateText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                requestFocusOn(cardNoInput);
                // 动态请求软键盘
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // 通过handler在主线程刷新按钮状态
        phoneNoInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (!CommonUtils.isEmpty(input)) {
                    // Focus moves on when the phone field reaches exactly three characters, the
                    // same length the button rules require.
                    if (input.length() == 3) {
                        requestFocusOn(expiryDateText);
                    }
                }
                // Button state is refreshed through uiHandler rather than inside the watcher, so
                // it runs after this callback returns.
                uiHandler.obtainMessage(1).sendToTarget();
            }
        });

        cardNoInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed around setText so that rewriting the formatted text does
                // not re-enter this callback.
                cardNoInput.removeTextChangedListener(this);
                // TextFormatter rewrites the card number and returns the adjusted cursor position,
                // which is restored after setText.
                TextFormatter.FormattedText ft = new TextFormatter.FormattedText(s.toString(), cardNoInput.getSelectionStart());
                TextFormatter.formatCardNo(ft);
                cardNoInput.setText(ft.text);
                cardNoInput.setSelection(ft.selection);
                cardNoInput.addTextChangedListener(this);

                if (!CommonUtils.isEmpty(s.toString())) {
                    int bankLength = s.toString().length();
                    // Focus jumps to the SMS field only when the watched text is exactly 13
                    // characters long.
                    if (bankLength == 13) {
                        requestFocusOn(smsCodeInput);
                    }
                }
                uiHandler.obtainMessage(1).sendToTarget();
            }
        });
        smsCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                uiHandler.obtainMessage(2).sendToTarget();
            }
        });
    }

    private void requestFocusOn(View view) {
        // requestFocus has no effect on a view that is not focusable, so focusability is forced
        // first in both touch and non-touch modes.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * 根据输入刷新提交按钮的可用状态
     */
    private void updateNextButton() {
        // Spaces are removed, so an SMS code made only of spaces counts as empty.
        String string = smsCodeInput.getText().toString().replace(" ", "");

        if (isInputValid() && !CommonUtils.isEmpty(string)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 根据输入和计时状态刷新发送短信按钮的可用状态
     */
    private void updateSendButton() {
        String cardNo = cardNoInput.getText().toString().replace(" ", "");
        String phoneNo = phoneNoInput.getText().toString().replace(" ", "");
        String expiryDate = expiryDateText.getText().toString().replace(" ", "");

        // A running countdown disables sending regardless of input, and with the card number field
        // hidden sending is always allowed. Otherwise the rule depends on which rows are visible:
        // a visible expiry row requires the phone field to have exactly 3 characters, and a
        // visible ID row requires non-empty expiry text. Every case also requires a valid card
        // number.
        if (!smsTimeCount.isFinish()) {
            sendSmsButton.setEnabled(false);
        } else if (View.GONE == cardNoInput.getVisibility()) {
            sendSmsButton.setEnabled(true);
        } else if (expiryFieldLayout.getVisibility() == View.VISIBLE && idFieldLayout.getVisibility() == View.GONE) {
            // For example, with the countdown over, the expiry row shown and the ID row hidden, a
            // valid card number and phone field "138" enable the button, while "1380" disables it.
            if (MoneyUtils.isValidCardNo(cardNo) && phoneNo.length() == 3) {
                sendSmsButton.setEnabled(true);
            } else {
                sendSmsButton.setEnabled(false);
            }
        } else if (expiryFieldLayout.getVisibility() == View.VISIBLE && idFieldLayout.getVisibility() == View.VISIBLE) {
            if (MoneyUtils.isValidCardNo(cardNo) && phoneNo.length() == 3 && !CommonUtils.isEmpty(expiryDate)) {
                sendSmsButton.setEnabled(true);
            } else {
                sendSmsButton.setEnabled(false);
            }
        } else if (expiryFieldLayout.getVisibility() == View.GONE && idFieldLayout.getVisibility() == View.GONE) {
            if (MoneyUtils.isValidCardNo(cardNo)) {
                sendSmsButton.setEnabled(true);
            } else {
                sendSmsButton.setEnabled(false);
            }
        } else if (expiryFieldLayout.getVisibility() == View.GONE && idFieldLayout.getVisibility() == View.VISIBLE) {
            if (MoneyUtils.isValidCardNo(cardNo) && !CommonUtils.isEmpty(expiryDate)) {
                sendSmsButton.setEnabled(true);
            } else {
                sendSmsButton.setEnabled(false);
            }
        }
    }

    /**
     * 下一步 输入检测
     */
    private boolean isInputValid() {
        // Uses the same rules as updateSendButton without the countdown check; updateNextButton
        // and the send click both rely on it.
        String cardNo = cardNoInput.getText().toString().replace(" ", "");
        String phoneNo = phoneNoInput.getText().toString().replace(" ", "");
        String expiryDate = expiryDateText.getText().toString().replace(" ", "");

        if (View.GONE == cardNoInput.getVisibility()) {
            return true;
        }
        if (expiryFieldLayout.getVisibility() == View.VISIBLE && idFieldLayout.getVisibility() == View.GONE) {
            if (MoneyUtils.isValidCardNo(cardNo) && phoneNo.length() == 3) {
                return true;
            } else {
                return false;
            }
        } else if (expiryFieldLayout.getVisibility() == View.VISIBLE && idFieldLayout.getVisibility() == View.VISIBLE) {
            if (MoneyUtils.isValidCardNo(cardNo) && phoneNo.length() == 3 && !CommonUtils.isEmpty(expiryDate)) {
                return true;
            } else {
                return false;
            }
        } else if (expiryFieldLayout.getVisibility() == View.GONE && idFieldLayout.getVisibility() == View.GONE) {
            if (MoneyUtils.isValidCardNo(cardNo)) {
                return true;
            } else {
                return false;
            }
        } else if (expiryFieldLayout.getVisibility() == View.GONE && idFieldLayout.getVisibility() == View.VISIBLE) {
            if (MoneyUtils.isValidCardNo(cardNo) && !CommonUtils.isEmpty(expiryDate)) {
                return true;
            } else {
                return false;
            }
        }
        // Reached only when a row is INVISIBLE, i.e. neither VISIBLE nor GONE.
        return false;
    }

    /**
     * 日期选择框呼出
     */
    public void showDatePicker() {
        // 获取日期选择框的年月的显示框
        String strDateString = expiryDateText.getText().toString().trim();
        // Parses the current text before checking for an open dialog. The year is the four
        // characters ending one before the last and the month is the first two, so for a
        // 10-character text indices 5 to 8 give the year and 0 to 1 the month. Text not laid out
        // this way throws NumberFormatException.
        int startIndex = strDateString.length() - 5;
        int endIndex = strDateString.length() - 1;
        String dateString = strDateString.substring(startIndex, endIndex);
        int year = Integer.parseInt(dateString);
        String yearString = strDateString.substring(0, 2);
        int monthOfYear = Integer.parseInt(yearString);
        // 对话框已显示时不再重复弹出
        if (dateDialog != null && dateDialog.isShowing()) {
            return;
        }
        // The focus listener and the click listener can both call this; the isShowing check keeps
        // it to one dialog.
        dateDialog = DateSelectDialog.show(activity, year, monthOfYear, new DateSelectDialog.SelectListener() {

            @Override
            public void onSelect(int year, int month) {
                String mm = month < 10 ? ("0" + month) : ("" + month);
                String yy = "" + year;
                String smm = calendar.get(Calendar.MONTH) + 1 < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : ("" + (calendar.get(Calendar.MONTH) + 1));
                String ssy = calendar.get(Calendar.YEAR) + smm;
                // Selected and current months are compared as yyyymm integers. For example, 2024/5
                // gives 202405, which is below 202503 for March 2025, so the text is reset to the
                // current month and year.
                if (Integer.parseInt(yy + mm) < Integer.parseInt(ssy)) {
                    // 当选择的年月小于当前年月时，改用当前年月；
                    expiryDateText.setText(String.format(Locale.getDefault(),
                            ResString.EXPIRY_DATE_FORMAT, smm, calendar.get(Calendar.YEAR)));
                    return;
                }
                expiryDateText.setText(String.format(Locale.getDefault(),
                        ResString.EXPIRY_DATE_FORMAT, mm, yy));

            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        findViewById2(ResId.OPTION_PANEL).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // 计时器结束
        if (!smsTimeCount.isFinish()) {
            smsTimeCount.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == sendSmsButton) {
            // 发送短信验证码
            if (isInputValid()) {
                // Sending requires the same input rules as the buttons; requestSmsCode then starts
                // the countdown, which keeps this button disabled until it ends.
                requestSmsCode("", "");// 调用接口,请求获取验证码短信
            }
        } else if (v == submitButton) {

            String string = smsCodeInput.getText().toString().replace(" ", "");
            if (string.length() > 0) {
                // Submitting also calls smsTimeCount.start inside requestSmsCode, before the
                // request is sent.
                requestSmsCode(string, ResString.SUBMIT_PROMPT);// 提交短信验证码
            }
        } else if (v == helpImage || v == payIntroText) {
            // 关于支持的银行列表
            Intent intent = new Intent(activity, BaseActivity.class);
            // Relaunches BaseActivity with "PayIntro" under activity_proxy and passes bankItem,
            // built in onCreate from the card's bank code and card type, as
            // EXTRA_SUPPORT_BANKITEM.
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);
            activity.startActivity(intent);
        } else if (v == agreementText) {
            // 查看协议内容
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "Agreement");
            startActivity(intent);
        } else if (v == expiryDateText) {
            showDatePicker();
        }
    }

    /**
     * 申请或提交短信验证码
     *
     * @param smsSessionNo 短信验证码, 为空时只请求发送短信
     * @param memo         请求时显示的提示
     */
    private void requestSmsCode(final String smsSessionNo, String memo) {

        // 开始计时
        smsTimeCount.start();

        String expiryDate = expiryDateText.getText().toString().replace(" ", "");
        // Builds yymm from the two characters before the last one, which are the last year digits
        // under the layout showDatePicker parses, followed by the first two, the month. For
        // example, year 2027 and month 09 give "2709".
        String expiryFinal = expiryDate.substring(expiryDate.length() - 3, expiryDate.length() - 1)
                + expiryDate.substring(0, 2); // yymm

        // Request values in order: the SMS code (empty when only sending), the card number and
        // phone field without spaces, the yymm expiry and the order's userNo.
        new PaySmsTask(activity, bankInfo, memo) {
            @Override
            public void onSuccess(JSONObject data) {
                // Only a submit, which has a non-empty code, produces a result; a plain send
                // request ends here on success.
                if (smsSessionNo.length() > 0) {
                    JSONObject jsonobject = new JSONObject();
                    try {
                        // Missing fields become empty strings; partner_sign_type and partner_sign
                        // are renamed to sign_type and sign, and the other fields keep their
                        // names.
                        jsonobject.put("ret_code", data.optString("ret_code", ""));
                        jsonobject.put("ret_msg", data.optString("ret_msg", ""));
                        jsonobject.put("sign_type", data.optString("partner_sign_type", ""));
                        jsonobject.put("sign", data.optString("partner_sign", ""));
                        jsonobject.put("oid_partner", data.optString("oid_partner", ""));
                        jsonobject.put("user_id", data.optString("user_id", ""));
                        jsonobject.put("result_sign", data.optString("result_sign", ""));
                        jsonobject.put("no_agree", data.optString("no_agree", ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    PayResult payResult = new PayResult(jsonobject.toString());
                    payCallback.onPayResult(payResult);
                }

            }

            @Override
            public void onFailure(JSONObject response, String retCode, String retMsg) {
                super.onFailure(response, retCode, retMsg);

            }

            @Override
            public void onVerifyFailed(JSONObject response) {
                // A verification failure may reveal the help hint, depending on binary_help.
                showHelpHint(response.optString("binary_help", ""));
            }

            @Override
            public void onComplete() {
            }
        }.request(new String[]{smsSessionNo, cardNoInput.getText().toString().replace(" ", ""), expiryFinal,
                phoneNoInput.getText().toString().replace(" ", ""), userInfo.userNo});
    }


    /**
     * 根据binary_help的第5位显示支持银行帮助提示
     *
     * @param binaryHelp 帮助提示字段
     */
    private void showHelpHint(String binaryHelp) {
        // The fifth character is read below; a shorter value changes nothing.
        if (CommonUtils.isEmpty(binaryHelp)) {
            return;
        }

        final Drawable helpHit = CommonUtils.getDrawable(activity, "ll_help_hint");
        // Shows the hint image and the bank list link when the fifth character is '1', e.g.
        // "00001"; nothing here hides them again.
        if (binaryHelp.length() > 4 && binaryHelp.charAt(4) == '1') {
            helpImage.setVisibility(View.VISIBLE);
            helpImage.setImageDrawable(helpHit);
            payIntroText.setVisibility(View.VISIBLE);
        }
    }
}
