/*
 * Runs a two-step reset of the payment password. verifyIdCard, getToken and submitResetPassword
 * each build a JSON request carrying the user number from getUserInfo and a transcode, and pass it
 * to startRequest. onSuccess and onFailure branch on the transcode in the response. A verified ID
 * card swaps step one for step two, starts a sixty-second resend timer and requests an SMS code,
 * and a successful reset finishes with RESULT_OK. A failure with ret_code "999998" on any of the
 * three requests hands the response back through returnResult.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.trans.TransCode;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.JsonUtils;
import com.zenbevio.secure.util.PasswordValidator;
import com.zenbevio.secure.util.PayUtils;

import org.json.JSONObject;

public class PayFindPayPasswd extends BaseActivity {

	private LinearLayout stepOneLayout;

	private LinearLayout stepTwoLayout;

	private Button nextButton;					// 第一步下一步按钮

	private Button stepTwoNextButton;            // 第二步提交按钮

    Button resendSmsButton;             	// 重新获取短信验证码

	private EditText smsCodeEdit;         	// 短信验证码输入框

    private TextView smsTitleView;         	// 短信验证码发送情况提示

    EditText newPasswordEdit;			// 新的支付密码

    private CheckBox showPwdCheckBox;			// 是否显示密码

    /**
     * Stays null until the ID card is verified, which is why onDestroy checks it before
     * cancelling.
     */
    private PayFindPayPasswdSmsTimer countDownTimer; //短信重发定时器

    private static String TAG = "FindPayPasswd";

    EditText idCardEdit; //身份证输入

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_find_pay_pwd);

        idCardEdit = ( EditText ) findViewById( R.id.ll_stand_findpwd_id_card_et );

        stepOneLayout = (LinearLayout) findViewById(R.id.ll_stand_step_one_layout);
        stepTwoLayout = (LinearLayout) findViewById(R.id.ll_stand_step_two_layout);

        nextButton = (Button) findViewById(R.id.ll_stand_next);
		nextButton.setOnClickListener( new PayFindPayPasswdSubmitListener( this ));

        smsCodeEdit = (EditText) findViewById(R.id.ll_stand_sms_et);
        stepTwoNextButton = (Button) findViewById(R.id.ll_stand_step_two_next);
        smsTitleView = (TextView) findViewById(R.id.ll_stand_sms_title);
        // The user_login value shown here is the same one that getToken and submitResetPassword
        // send as tno_smscd.
        smsTitleView.setText(String.format(this.getResources().getString(
                R.string.ll_stand_place_sms_title),
                JsonUtils.getString(getUserInfo(), "user_login")));
        resendSmsButton = (Button) findViewById(R.id.ll_stand_findpwd_resend_sms_btn);

        newPasswordEdit = (EditText) findViewById(R.id.ll_stand_new_pass_word_et);
        showPwdCheckBox = (CheckBox) findViewById(R.id.ll_stand_show_pwd_cb);
        stepTwoNextButton.setOnClickListener(new PayFindPayPasswdNextListener(this));
        resendSmsButton.setOnClickListener(new PayFindPayPasswdResetListener( this ));
        showPwdCheckBox.setOnCheckedChangeListener(new PayFindPayPasswdVisibilityListener(this));

	}

    /**
     * 校验身份证号
     *
     */
    void verifyIdCard( String idCardStr ){
        // 向server发起请求
        JSONObject params = new JSONObject();

        JsonUtils.putString(params, "oid_userno",
                JsonUtils.getString(getUserInfo(), "oid_userno"));
        JsonUtils.putString(params, "no_idcard", idCardStr);
        // When this request succeeds, onSuccess moves the screen to step two.
        JsonUtils.putString(params, "transcode", TransCode.TRANS_VERIFY_IDCARD.code);
        startRequest(params, this.getResources().getString(
                R.string.ll_stand_sendsms_processing));

    }

    /**
     * 发送短信验证码
     *
     */
    void getToken() {
        JSONObject params = new JSONObject();

        JsonUtils.putString(params, "oid_userno", JsonUtils.getString(
                getUserInfo(), "oid_userno"));
        JsonUtils.putString(params, "tno_smscd", JsonUtils.getString(
                getUserInfo(), "user_login"));
        JsonUtils.putString(params, "id_msg", "find_paypasswd");
        JsonUtils
                .putString(params, "transcode", TransCode.TRANS_VERIFYCODE_SEND.code);
        startRequest(params, this.getResources().getString(
                R.string.ll_stand_sendsms_processing));

    }

    /**
     * 发送找回支付密码请求
     *
     */
    void submitResetPassword(){
        // No checks happen here; validateInputs and checkIdCard are the separate checks for these
        // fields. The ID card is read from the step-one field, which keeps its text after that
        // layout is hidden.
        String cdSmsCode = smsCodeEdit.getText().toString();
        String passWord = newPasswordEdit.getText().toString();
        String idCardStr = idCardEdit.getText().toString();


        // 向server发起请求
        JSONObject params = new JSONObject();
        JsonUtils.putString(params, "oid_userno", JsonUtils.getString(
                getUserInfo(), "oid_userno"));
        JsonUtils.putString(params, "pay_pwd", passWord);
        JsonUtils.putString(params, "no_idcard", idCardStr);
        JsonUtils.putString(params, "tno_smscd", JsonUtils.getString(
                getUserInfo(), "user_login"));
        JsonUtils.putString(params, "cd_smscd", cdSmsCode);
        JsonUtils.putString(params, "transcode", TransCode.TRANS_PAYPASSWD_FORGET.code);
        startRequest(params, this.getResources().getString(
                R.string.ll_stand_sendsms_processing));

    }

    @Override
    public JSONObject parseJson( String ret_msg ){
        JSONObject jsonContent = null;
        // The base class parse is still called, but its result is discarded; null or empty input
        // returns null rather than being parsed.
        super.parseJson( ret_msg );
        if (PayUtils.isNullOrEmpty(ret_msg)) {
            return jsonContent;
        }
        jsonContent = JsonUtils.parseJson(ret_msg);
        return jsonContent;
    }

    @Override
    public void onSuccess( JSONObject json ){
        String transCode = JsonUtils.getString(json, "transcode");
        // An SMS send success needs no UI change, because the countdown was started before
        // getToken was called.
        if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(transCode)) {
            // 短信发送成功，无需处理
        } else if (TransCode.TRANS_VERIFY_IDCARD.code.equals(transCode)) {
            stepTwoLayout.setVisibility( View.VISIBLE );
            stepOneLayout.setVisibility(View.GONE);
            // The timer must exist before startCountdown, which calls start on it; 60000 ms with a
            // 1000 ms interval gives sixty one-second ticks.
            countDownTimer = new PayFindPayPasswdSmsTimer( this, 60000, 1000);
            startCountdown();
            // 身份证校验通过后发送短信验证码
            getToken();
        }else if ( TransCode.TRANS_PAYPASSWD_FORGET.code.equals(transCode)) {
            Toast.makeText(this, "找回支付密码成功", Toast.LENGTH_LONG).show();
            // 返回 PayMain
            Intent intent = new Intent(this, PayMain.class);
            // The reset path returns an intent without extras, unlike returnResult, which adds
            // auth_state and ret_msg.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailure( JSONObject json ){
        super.onFailure( json );
        // Runs for every failure, so the step-one button is usable again whichever request failed.
        nextButton.setEnabled(true);
        String transCode = JsonUtils.getString(json, "transcode");
        if (TransCode.TRANS_VERIFYCODE_SEND.code.equals(transCode)) {
            // "999998" ends the screen and passes the whole response back. For other codes, SMS
            // and reset failures show ret_msg in a toast, while an ID card failure gets nothing
            // here beyond super.onFailure.
            if ("999998".equals(JsonUtils.getString(json, "ret_code"))) {
                returnResult( json );
                return;
            }
            Toast.makeText(this, JsonUtils.getString(json, "ret_msg"),
                    Toast.LENGTH_LONG).show();
        } else if( TransCode.TRANS_VERIFY_IDCARD.code.equals(transCode) ){
            if ("999998".equals(JsonUtils.getString(json, "ret_code"))) {
                returnResult( json );
                return;
            }
        }else if (TransCode.TRANS_PAYPASSWD_FORGET.code.equals(transCode)) {
            if ("999998".equals(JsonUtils.getString(json, "ret_code"))) {
                returnResult( json );
                return;
            }
            Toast.makeText(this, JsonUtils.getString(json, "ret_msg"),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 校验身份证号码输入
     */
    final boolean checkIdCard() {
        String idCardStr = idCardEdit.getText().toString();
        // Empty input fails before the validator is called; on failure, focus moves to the field
        // so it can be corrected.
        if ( PayUtils.isNullOrEmpty(idCardStr) || !(IdCardValidator.getInstance().isValid( idCardStr )) ) {
            Toast.makeText(this, "请输入有效的身份证号码", Toast.LENGTH_LONG)
                    .show();
            idCardEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks the SMS code before the password, so the first bad field gets focus. The code must be
     * exactly six characters, so "12345" fails, and the password must pass PasswordValidator.
     */
    final boolean validateInputs() {
        String cdSmsCode = smsCodeEdit.getText().toString();
        String passWord = newPasswordEdit.getText().toString();

        // 校验短信
        if (PayUtils.isNullOrEmpty(cdSmsCode)
                || ((null != cdSmsCode) && (cdSmsCode.length() != 6))) {
            Toast.makeText(this, "请输入有效的手机校验码", Toast.LENGTH_LONG)
                    .show();
            smsCodeEdit.requestFocus();
            return false;
        }
        if (PayUtils.isNullOrEmpty(passWord)
                || !PasswordValidator.isValid(passWord)) {
            Toast.makeText(this, "请输入有效的支付密码", Toast.LENGTH_LONG)
                    .show();
            newPasswordEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer was built with this activity, so it is cancelled before the activity goes
        // away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves with RESULT_OK and an intent without extras, the same as a successful
        // reset; every other key returns false without reaching the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // 返回 PayMain
            Intent intent = new Intent(this, PayMain.class);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return false;
    }

	/*
	 * 启动短信定时器
	 */
	final void startCountdown() {
        // Precondition: countDownTimer must already be set, as onSuccess does before calling this.
        // The resend button is greyed and disabled when the countdown starts.
        resendSmsButton.setTextColor(this.getResources().getColor(
                R.color.ll_stand_text_color));
        resendSmsButton.setEnabled(false);
        countDownTimer.start();
	}


    /**
     * 失败时带上返回信息回到 PayMain
     */
    private void returnResult(JSONObject json) {
        // Used for "999998" failures. It sends auth_state "false" and the full response JSON as
        // ret_msg back to the caller, then closes with a slide-down animation.
        Intent intent = new Intent(this, PayMain.class);
        // 设置鉴权成功标识 > false
        intent.putExtra("auth_state", "false");
        // 设置返回码和原因 > PayMain
        intent.putExtra("ret_msg", json.toString());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.ll_stand_slide_in_up,
                R.anim.ll_stand_slide_out_down);
    }

}
