/*
 * Verification-code field that, while attached to a window, watches incoming SMS through a
 * VerifyCodeReceiver and puts a six-digit code from a message into itself. The receiver is
 * registered on attach only when the manifest lists READ_SMS and CommonUtils reports that
 * receiving SMS is supported, and it is unregistered on detach. updateSmsInfo has to supply the
 * card fragment and amount before a message arrives, or getVerifyCode rejects every message.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenbevio.secure.util.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputSmsEditText extends InputEditText {

    private static final int MSG_OUTBOXCONTENT = 10;

    private Context mContext = null;

    VerifyCodeReceiver mReceiver = null;

    String mMoneyOrder = "";
    String mShortCardno = "";

    public InputSmsEditText(Context context) {
        super(context);
        mContext = context;
        constructInputSmsView(context);
    }

    private void constructInputSmsView(Context context) {
        // Adds 8 dp of horizontal padding on both sides.
        setPadding(CommonUtils.dip2px(context, 8.0F), 0, CommonUtils.dip2px(context, 8.0F), 0);
    }

    public void updateSmsInfo(String shortCardno, String orderAmount) {
        mMoneyOrder = orderAmount;
        mShortCardno = shortCardno;
    }

    private void initSMSReceiver() {
        String permission = "android.permission.READ_SMS";
        boolean hasPermission = false;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Check whether the permission is requested in the manifest
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    if (p.equals(permission)) {
                        hasPermission = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without READ_SMS in the manifest, no receiver is created.
        if (!hasPermission) {
            return;
        }

        if (CommonUtils.isSmsReceiveSupported()) {
            // The receiver is created once and re-registered on each attach.
            if (mReceiver == null) {
                mReceiver = new VerifyCodeReceiver(getContext());
            }

            mReceiver.register(new VerifyCodeReceiver.VerifyCodeInterceptListener() {

                @Override
                public void onVerifyCodeIntercept(String sms) {
                    String inputSms = getText().toString().trim();
                    // Fills the code only into an empty field, so text the user already typed is
                    // kept.
                    if (TextUtils.isEmpty(inputSms)) {
                        setText(sms);
                    }
                }

                @Override
                public String doIntercept(String msgText) {
                    // The receiver gets the extracted code, or "" when the message does not
                    // qualify.
                    return getVerifyCode(msgText);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        initSMSReceiver();
    }

    /**
     * Takes the first run of exactly six digits that is neither an amount nor mMoneyOrder. The code
     * is returned only if the message also contains mShortCardno and mMoneyOrder verbatim. If
     * either is empty, "" is returned.
     */
    private String getVerifyCode(String msgText) {
        String authStr = "";
        // The match needs no digit before and neither a digit nor ".digit" after. So "654321"
        // matches in "code 654321.", while "1234567" and the "123456" in "123456.78" do not.
        Pattern authNumber = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9]|\\.[0-9])");// 6位数字
        Matcher m = authNumber.matcher(msgText);
        while (m.find()) {
            // A six-digit run equal to the order amount is skipped, and the next run is tried.
            if (!m.group().equals(mMoneyOrder)) {
                authStr = m.group();
                break;
            }
        }

        // 截取验证码不为空
        if (TextUtils.isEmpty(authStr)) {
            return "";
        }

        if (TextUtils.isEmpty(mShortCardno) || msgText.indexOf(mShortCardno) == -1) {
            return "";
        }

        if (TextUtils.isEmpty(mMoneyOrder) || msgText.indexOf(mMoneyOrder) == -1) {
            return "";
        }

        return authStr;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mReceiver != null) {
            // Unregistering on detach stops SMS handling while the field is off screen; the
            // receiver object is kept for the next attach.
            mReceiver.unRegister();
        }
    }

}
