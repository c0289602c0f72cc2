/*
 * Drives the SMS verification step of a bank-card payment. onCreate binds the views, wires the
 * click listeners and starts a 60-second countdown that keeps the resend button disabled.
 * Confirming sends a TRANS_BANKCARD_PAY request built from the BankCard passed in under
 * PAY_CARD_REQ. Resending posts a TRANS_VERIFYCODE_SEND request and restarts the countdown.
 * Replies arrive in onSuccess and onFailure, which branch on the echoed transcode and ret_code:
 * they return a PayMain intent through setResult and finish, show a toast, or open PayFailure or
 * PayException, whose answers come back in onActivityResult under request codes 9 and 16.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.domain.PayResult;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PayResultCode;
import com.zenbevio.secure.util.PayUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PaySendSMS extends BaseActivity {

    private static String TAG = "PaySendSMS";

    Button resendButton;
    Button agreePayButton;
    private Button notPayButton;

    EditText smsCodeInput;
    private TextView smsTitleText;
    private TextView agreementText;

    /**
     * The card being paid with, read from the launching intent in onCreate. requestPay reads it,
     * and onSuccess stores the typed SMS code and the returned agreement number on it before
     * handing it back to the caller.
     */
    BankCard bankCard;
    /**
     * requestPay captures agreementNo and bankCode so that a later pay failure can pass them on to
     * PayFailure.
     */
    private String agreementNo;
    private String bankCode;
    /**
     * Optional EXTRA_TYPE_PASSWD from the launching intent; when it is empty, requestPay falls
     * back to mod_passwd from the trader info.
     */
    private String typePasswd;

    /**
     * Created once in onCreate, restarted by startResendCountDown and cancelled in onDestroy.
     */
    PaySendSmsTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ll_stand_pay_send_sms);
        // The card extra has to be present, because the title formatting below calls getBind_phone
        // on it with no null check.
        bankCard = (BankCard) getIntent().getSerializableExtra("PAY_CARD_REQ");
        typePasswd = getIntent().getStringExtra("EXTRA_TYPE_PASSWD");
        // getToken only looks up the views. It must run before setListeners and before the title
        // is set, since both use the fields it fills.
        getToken();
        setListeners();
        // The title template receives the bound phone number with its middle masked by
        // PayUtils.maskMiddle.
        String smsTitle = String.format(this.getResources().getString(
                R.string.ll_stand_place_sms_title), PayUtils
                .maskMiddle(bankCard.getBind_phone()));
        smsTitleText.setText(smsTitle);
        // 60 * 1000 ms in total with a 1000 ms tick, so the resend button counts down about 60
        // whole seconds.
        countDownTimer = new PaySendSmsTimer(this, 60 * 1000, 1000);
        // The resend button starts out disabled, just as it is right after a code has been
        // requested.
        startResendCountDown();
    }

    private void getToken()
    {
        agreementText = (TextView) findViewById(R.id.ll_stand_agreement);
        resendButton = (Button) findViewById(R.id.ll_stand_resend_sms_btn);
        agreePayButton = (Button) findViewById(R.id.ll_stand_agree_pay_btn);
        smsCodeInput = (EditText) findViewById(R.id.ll_stand_sms_code);
        smsTitleText = (TextView) findViewById(R.id.ll_stand_place_sms_title);
        notPayButton = (Button) findViewById(R.id.ll_stand_notpay_btn);
    }

    private void setListeners()
    {
        agreementText.setOnClickListener(new PaySendSMS.AgreementOpenClickListener(this));
        resendButton.setOnClickListener(new PaySendSMS.ResendSmsClickListener(this));
        agreePayButton.setOnClickListener(new com.zenbevio.secure.activity.SmsConfirmClickListener(this));
        notPayButton.setOnClickListener(new PaySendSMS.CancelPayClickListener(this));
    }

    /**
     * Only the length is checked. Null, empty or shorter than six characters fails, so "12345" is
     * rejected while "123456" and "1234567" pass; the characters themselves are never examined.
     */
    boolean isValidSmsCode(String smsCode)
    {
        if (PayUtils.isNullOrEmpty(smsCode) || smsCode.length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * Builds a TRANS_VERIFYCODE_SEND request. The user number comes from the stored user info,
     * validCode goes under tno_smscd and smsCode under short_bankcard. ResendSmsClickListener
     * passes the card's bound phone and its short card number, in that order. The reply is handled
     * by the verify-code branches of onSuccess and onFailure.
     */
    void sendVerifyCode(String validCode, String smsCode)
    {
        JSONObject jsonObj = new JSONObject();

        JsonUtils.putString(jsonObj, "oid_userno",
                JsonUtils.getString(getUserInfo(), "oid_userno"));
        JsonUtils.putString(jsonObj, "tno_smscd", validCode);

        JsonUtils.putString(jsonObj, "short_bankcard", smsCode);
        JsonUtils.putString(jsonObj, "transcode",
                TransCode.TRANS_VERIFYCODE_SEND.code);

        String sms = getResources().getString(
                R.string.ll_stand_sendsms_processing);
        startRequest(jsonObj, sms);
    }

    /**
     * Sends the TRANS_BANKCARD_PAY request, built from the card's fields plus the stored user and
     * trader info. When the pay reply arrives, onSuccess and onFailure re-enable the agree button.
     */
    void requestPay(BankCard bankCard)
    {
        // Kept in fields so that onFailure can hand them to PayFailure.
        bankCode = bankCard.getBank_code();

        agreementNo = bankCard.getAgreementno();

        JSONObject jsonObj = new JSONObject();
        JsonUtils.putString(jsonObj, "oid_userno",
                JsonUtils.getString(getUserInfo(), "oid_userno"));
        JsonUtils.putString(jsonObj, "user_login",
                JsonUtils.getString(getUserInfo(), "user_login"));
        JsonUtils.putString(jsonObj, "pay_chnl", "10");
        // Card type "0" maps to pay_type "2"; any other value, including null, maps to "3".
        JsonUtils.putString(jsonObj, "pay_type", "0".equals(bankCard
                .getCard_type()) ? "2" : "3");

        JsonUtils.putString(jsonObj, "cardno", bankCard.getCard_no());
        JsonUtils.putString(jsonObj, "bankcode", bankCard.getBank_code());
        JsonUtils.putString(jsonObj, "cust_name", "");
        // 持卡人
        JsonUtils.putString(jsonObj, "acctname", "");
        JsonUtils.putString(jsonObj, "bind_mob", bankCard.getBind_phone());

        JsonUtils.putString(jsonObj, "validate", bankCard.getCredit_valid());
        JsonUtils.putString(jsonObj, "cvv2", bankCard.getCredit_cv2_code());

        // 证件类型 身份证 默认0
        JsonUtils.putString(jsonObj, "idtype", "0");
        // 证件号
        JsonUtils.putString(jsonObj, "idno", bankCard.getId_card());
        JsonUtils.putString(jsonObj, "agreementno", bankCard.getAgreementno());

        JsonUtils.putString(jsonObj, "flag_wcard",
                bankCard.isIs_backup() ? "1" : "0");

        // TextUtils.isEmpty treats null and "" alike. A type password given by the launching
        // intent is used as is, and otherwise mod_passwd from the trader info is sent.
        if (TextUtils.isEmpty(typePasswd))
        {
            JsonUtils.putString(jsonObj, "type_passwd",
                    JsonUtils.getString(getTraderInfo(), "mod_passwd"));
        }
        else
        {
            JsonUtils.putString(jsonObj, "type_passwd", typePasswd);
        }

        JsonUtils
                .putString(jsonObj, "pay_passwd", bankCard.getPay_passwd());
        // The verification code sent here comes from the card object, not straight from
        // smsCodeInput.
        JsonUtils.putString(jsonObj, "verify_code", bankCard.getSms_code());
        JsonUtils.putString(jsonObj, "transcode",
                TransCode.TRANS_BANKCARD_PAY.code);

        String pay = getResources().getString(R.string.ll_stand_pay_processing);
        startRequest(jsonObj, pay);
    }

    /**
     * Only a pay reply changes anything. The card is updated with the typed SMS code and the
     * agreement number the server returned, then goes back to the caller together with the raw
     * reply under returnBean and smsAuth_status pay_sucess. A successful verify-code send leaves
     * the screen as it is, since the countdown was already restarted on click.
     */
    @Override
    public void onSuccess(JSONObject result)
    {
        if (TransCode.TRANS_BANKCARD_PAY.code.equals(
                JsonUtils.getString(result, "transcode")))
        {
            agreePayButton.setEnabled(Boolean.TRUE);
            Intent payInerlIntent = new Intent(this, PayMain.class);
            bankCard.setSms_code(smsCodeInput.getText().toString());
            bankCard.setAgreementno(JsonUtils.getString(result, "agreementno"));
            payInerlIntent.putExtra("PAY_CARD_REQ", bankCard);
            payInerlIntent.putExtra("auth_state", "true");
            payInerlIntent.putExtra("smsAuth_status", "pay_sucess");
            payInerlIntent.putExtra("returnBean", result.toString());
            setResult(RESULT_OK, payInerlIntent);
            // overridePendingTransition follows finish so that the slide animation applies to this
            // activity's exit.
            finish();
            overridePendingTransition(R.anim.ll_stand_slide_in_up,
                    R.anim.ll_stand_slide_out_down);
        }
        else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(
                JsonUtils.getString(result, "transcode")))
        {

        }
    }

    /**
     * Runs the base failure handling first, then branches on transcode and ret_code. For a pay
     * reply the agree button is re-enabled before any branch, so the cases that keep the screen
     * open allow another try.
     */
    @Override
    public void onFailure(JSONObject result)
    {
        super.onFailure(result);
        if (TransCode.TRANS_BANKCARD_PAY.code.equals(
                JsonUtils.getString(result, "transcode")))
        {
            agreePayButton.setEnabled(Boolean.TRUE);
            // Code 700103 ends the flow through sendResult with RISK_PREVENT instead of a PayMain
            // intent.
            if ("700103".equals(JsonUtils.getString(result, "ret_code")))
            {
                sendResult(new PayResult(PayResultCode.RISK_PREVENT));
                finish();
            }
            else if ("999998".equals(JsonUtils.getString(result, "ret_code")))
            {
                // Code 999998 returns to the caller with auth_state false and smsAuth_status
                // pay_tokenmis; the verify-code branch below does the same for this code.
                Intent payInerlIntent = new Intent(this, PayMain.class);
                payInerlIntent.putExtra("auth_state", "false");
                payInerlIntent.putExtra("ret_msg", result.toString());
                payInerlIntent.putExtra("smsAuth_status", "pay_tokenmis");
                setResult(RESULT_OK, payInerlIntent);
                finish();
                overridePendingTransition(R.anim.ll_stand_slide_in_up,
                        R.anim.ll_stand_slide_out_down);
            }
            else if ("999997".equals(JsonUtils.getString(result, "ret_code"))
                    || "999996".equals(JsonUtils.getString(result, "ret_code")))
            {
                // Codes 999997 and 999996 open PayException, whose answer returns to
                // onActivityResult under request code 16.
                Intent payException = new Intent(this, PayException.class);
                startActivityForResult(payException, 16);
            }
            else if ("700106".equals(JsonUtils.getString(result, "ret_code")))
            {
                // Code 700106 only shows the server message and keeps the screen open.
                Toast.makeText(this, JsonUtils.getString(result, "ret_msg"), Toast.LENGTH_LONG).show();
            }
            else
            {
                // Every other code opens PayFailure with request code 9. It passes the bank code
                // and agreement number saved by requestPay (the agreement number under
                // pay_signedstatus) and names this screen as the source.
                Intent IntentFailure = new Intent(this, PayFailure.class);
                IntentFailure.putExtra("bankcode", bankCode);
                IntentFailure.putExtra("ret_msg", result.toString());
                IntentFailure.putExtra("sourceAct", "PaySendSMS");
                IntentFailure.putExtra("pay_signedstatus", agreementNo);
                startActivityForResult(IntentFailure, 9);
            }
        }
        else if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(
                JsonUtils.getString(result, "transcode")))
        {
            // For a failed verify-code send, only 999998 closes the screen; any other code just
            // shows ret_msg.
            if ("999998".equals(JsonUtils.getString(result, "ret_code")))
            {
                Intent payInerlIntent = new Intent(this, PayMain.class);
                payInerlIntent.putExtra("auth_state", "false");
                payInerlIntent.putExtra("smsAuth_status", "pay_tokenmis");
                payInerlIntent.putExtra("ret_msg", result.toString());
                setResult(RESULT_OK, payInerlIntent);
                finish();
                overridePendingTransition(R.anim.ll_stand_slide_in_up,
                        R.anim.ll_stand_slide_out_down);
            }
            else
            {
                Toast.makeText(this, JsonUtils.getString(result, "ret_msg"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Keeps the base parsing call, then returns null for a null or empty body instead of parsing
     * it, and otherwise parses it with JsonUtils.
     */
    @Override
    public JSONObject parseJson(String result)
    {
        super.parseJson(result);
        if (PayUtils.isNullOrEmpty(result))
            return null;
        return JsonUtils.parseJson(result);
    }

    /**
     * Back is treated like cancel: the caller gets RESULT_OK with auth_state false. Returning
     * false without calling super keeps the default back handling from running as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(this, PayMain.class);
            intent.putExtra("auth_state", "false");
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.ll_stand_slide_in_up,
                    R.anim.ll_stand_slide_out_down);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Stops the countdown so that no more ticks touch a destroyed screen. The null check covers a
     * destroy that happens before the timer was created.
     */
    @Override
    protected void onDestroy()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Request code 9 comes from PayFailure and 16 from PayException, both started in onFailure.
     * Only RESULT_OK with a recognised click_btn moves on; anything else leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 9:
            if (resultCode == RESULT_OK)
            {
                // Each of the three PayFailure buttons is passed on to the caller unchanged in
                // click_btn, together with PayFailure's ret_msg and smsAuth_status pay_failure.
                String btn = data.getStringExtra("click_btn");
                if ("pay_failure_exit".equals(btn))
                {
                    Intent intent = new Intent(this, PayMain.class);
                    intent.putExtra("auth_state", "false");
                    intent.putExtra("ret_msg",
                            data.getStringExtra("ret_msg"));
                    intent.putExtra("smsAuth_status", "pay_failure");
                    intent.putExtra("click_btn", "pay_failure_exit");
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.ll_stand_slide_in_up,
                            R.anim.ll_stand_slide_out_down);
                }
                else if ("pay_failure_othercard".equals(btn))
                {
                    Intent intent = new Intent(this, PayMain.class);
                    intent.putExtra("auth_state", "false");
                    intent.putExtra("ret_msg",
                            data.getStringExtra("ret_msg"));
                    intent.putExtra("smsAuth_status", "pay_failure");
                    intent.putExtra("click_btn", "pay_failure_othercard");
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.ll_stand_slide_in_up,
                            R.anim.ll_stand_slide_out_down);
                }else if ("pay_failure_modifycardinfo".equals(btn)) {
                    Intent intent = new Intent(this, PayMain.class);
                    intent.putExtra("auth_state", "false");
                    intent.putExtra("ret_msg", data.getStringExtra("ret_msg"));
                    intent.putExtra("smsAuth_status", "pay_failure");
                    intent.putExtra("click_btn", "pay_failure_modifycardinfo");
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.ll_stand_slide_in_up,
                            R.anim.ll_stand_slide_out_down);
                }
            }

            break;
        case 16:
            if (resultCode == RESULT_OK)
            {
                String btn = data.getStringExtra("click_btn");
                // Only return_btn from PayException closes this screen, reporting smsAuth_status
                // pay_exception.
                if ("return_btn".equals(btn))
                {
                    Intent intent = new Intent(this, PayMain.class);
                    intent.putExtra("auth_state", "false");
                    intent.putExtra("smsAuth_status", "pay_exception");
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.ll_stand_slide_in_up,
                            R.anim.ll_stand_slide_out_down);
                }
            }
            break;

        default:
            break;
        }
    }

    // 开始倒计时
    final void startResendCountDown()
    {
        // Disabling the button here, with onFinish enabling it again, blocks another resend until
        // the 60 s countdown ends; onTick then turns the text gray.
        resendButton.setTextColor(this.getResources().getColor(R.color.ll_stand_text_color));
        resendButton.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Opens the Agreement screen with the same slide animation. Like the other listeners and the
     * timer below, it holds the activity through a WeakReference and does nothing once that
     * reference has been cleared.
     */
    static class AgreementOpenClickListener implements OnClickListener
    {

        private WeakReference<PaySendSMS> ref;

        AgreementOpenClickListener(PaySendSMS activity)
        {
            ref = new WeakReference<PaySendSMS>(activity);
        }

        public void onClick(View v)
        {
            PaySendSMS activity = ref.get();
            if (activity != null)
            {
                Intent intent = new Intent(activity,
                        Agreement.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.ll_stand_slide_in_up,
                        R.anim.ll_stand_slide_out_down);
            }
        }
    }

    /**
     * Cancelling reports auth_state false to the caller, the same outcome as pressing back.
     */
    static class CancelPayClickListener implements OnClickListener
    {
        private WeakReference<PaySendSMS> ref;

        CancelPayClickListener(PaySendSMS activity)
        {
            ref = new WeakReference<PaySendSMS>(activity);
        }

        public void onClick(View v)
        {
            PaySendSMS activity = ref.get();
            if (activity != null)
            {
                Intent intent = new Intent(activity, PayMain.class);
                intent.putExtra("auth_state", "false");
                activity.setResult(RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.ll_stand_slide_in_up,
                        R.anim.ll_stand_slide_out_down);
            }
        }
    }

    static class SmsConfirmClickListener implements OnClickListener
    {
        private WeakReference<PaySendSMS> ref;

        SmsConfirmClickListener(PaySendSMS activity)
        {
            ref = new WeakReference<PaySendSMS>(activity);
        }

        public void onClick(View arg0)
        {
            PaySendSMS activity = ref.get();
            if (activity != null)
            {
                String smsCode = activity.smsCodeInput.getText().toString();
                if (!activity.isValidSmsCode(smsCode))
                {
                    Toast.makeText(activity,
                            R.string.ll_stand_sms_no_invalid_hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                activity.agreePayButton.setEnabled(Boolean.FALSE);
                activity.requestPay(activity.bankCard);
            }
        }
    }

    /**
     * Restarts the countdown before sending, so the button is disabled as soon as a new code is
     * requested.
     */
    static class ResendSmsClickListener implements OnClickListener
    {

        private WeakReference<PaySendSMS> ref;

        ResendSmsClickListener(PaySendSMS activity)
        {
            ref = new WeakReference<PaySendSMS>(activity);
        }

        public void onClick(View arg0)
        {
            PaySendSMS activity = ref.get();
            if (activity != null)
            {
                activity.startResendCountDown();
                activity.sendVerifyCode(activity.bankCard.getBind_phone(),
                        activity.bankCard.getCard_no_short());
            }
        }
    }

    /**
     * 再次发送验证码CountDownTimer
     */
    static class PaySendSmsTimer extends CountDownTimer
    {
        private WeakReference<PaySendSMS> ref;

        public PaySendSmsTimer(PaySendSMS activity, long millisInFuture,
                               long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            ref = new WeakReference<PaySendSMS>(activity);
        }

        /**
         * When the 60 s run out, restores the resend label and colour and enables the button
         * again.
         */
        public void onFinish()
        {
            PaySendSMS activity = ref.get();
            if (activity != null)
            {
                activity.resendButton.setEnabled(true);
                String result = activity.getResources().getString(
                        R.string.ll_stand_bank_sms_btn);
                activity.resendButton.setText(result);
                activity.resendButton.setTextColor(activity.getResources()
                        .getColor(R.color.ll_stand_text_color));
            }
        }

        /**
         * Shows the whole seconds left by integer division; for example, 59400 ms left is shown as
         * 59 in the countdown string, in gray while the button is disabled.
         */
        public void onTick(long millisUntilFinished)
        {
            PaySendSMS activity = ref.get();
            if (activity != null)
            {
                String result = activity.getResources().getString(
                        R.string.ll_stand_bank_sms_countdown_tv);
                activity.resendButton
                        .setText(String.format(result, (millisUntilFinished / 1000)));
                activity.resendButton.setTextColor(activity.getResources()
                        .getColor(R.color.ll_stand_gray));
            }
        }
    }
}
