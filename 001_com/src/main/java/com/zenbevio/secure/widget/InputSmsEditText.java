/*
 * An SMS verification-code field that, once attached to a window, can register a
 * VerifyCodeReceiver that types an extracted code into the empty field. Registration needs three
 * things: READ_SMS in the app's requested permissions, UiHelper.isSpecialDevice() returning true,
 * and setIsAutoGetAuthCode(true) called before attach. Detaching unregisters the receiver.
 * getVerifyCode matches messages against the card fragment and amount given to updateSmsInfo, so
 * those must be set before a message arrives.
 */
package com.zenbevio.secure.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenbevio.secure.util.UiHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputSmsEditText extends InputEditText {
    private static final int MSG_OUTBOXCONTENT = 10;
    VerifyCodeReceiver mReceiver = null;
    private Context mContext;
    /**
     * False by default, so no receiver is registered unless this is enabled before
     * onAttachedToWindow.
     */
    private boolean mIsAutoGetAuthCode = false;

    String mMoneyOrder = "";
    String mShortCardno = "";

    public InputSmsEditText(Context context) {
        super(context);
        this.mContext = context;
        constructInputSmsView(context);
    }

    private void constructInputSmsView(Context context) {
        // Applies 8dp of horizontal padding on both sides and no vertical padding.
        this.setPadding(UiHelper.dpToPx(context, 8.0F), 0, UiHelper.dpToPx(context, 8.0F), 0);
    }

    public void updateSmsInfo(String shortCardno, String moneyOrder) {

        mMoneyOrder = moneyOrder;
        mShortCardno = shortCardno;
    }

    /**
     * 初始化动态注册的短信接收器
     */
    private void initSMSReceiver() {
        boolean hasSendSmsPermission = false;

        try {
            // 检测是否有短信读取权限
            PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            // requestedPermissions lists what the manifest declares. It can be null when none are
            // declared, hence the check below.
            String[] permissions = packageInfo.requestedPermissions;

            if (permissions != null) {
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.READ_SMS)) {
                        hasSendSmsPermission = true;
                        break;
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the flag stays false and no receiver is registered.
            e.printStackTrace();
        }

        if (hasSendSmsPermission && UiHelper.isSpecialDevice() && mIsAutoGetAuthCode) {
            if (mReceiver == null) {
                // The receiver is created once and reused, so each attach registers the same
                // instance again.
                mReceiver = new VerifyCodeReceiver(getContext());
            }
            mReceiver.register(new VerifyCodeReceiver.VerifyCodeInterceptListener() {
                @Override
                public void onVerifyCodeIntercept(String content) {
                    // Fills the field only when it is blank or whitespace, so a code the user
                    // already typed is not overwritten.
                    if (TextUtils.isEmpty(getText().toString().trim())) {
                        setText(content);
                    }
                }

                @Override
                public String doIntercept(String smsContent) {
                    // The receiver gets back the extracted code, or "" when the message fails any
                    // check in getVerifyCode.
                    return getVerifyCode(smsContent);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Registration runs on every attach and pairs with the unRegister in onDetachedFromWindow.
        initSMSReceiver();
    }

    /**
     * 提取出短信中的验证码
     *
     * @param message 短信的内容
     * @return 验证码
     */
    String getVerifyCode(String message) {

        // Returns "" unless the message has a six-digit run and also contains both mShortCardno
        // and mMoneyOrder. If either value is empty, every message is rejected. Only a run of
        // exactly six digits that is neither an amount nor mMoneyOrder matches, so "12345678"
        // yields nothing.
        String code = "";
        // 匹配短信中间的6个数字（验证码等）
        Pattern p = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9]|\\.[0-9])");
        Matcher m = p.matcher(message);
        // 判断和获取状态
        while (m.find()) {
            // The first six-digit run equal to mMoneyOrder is skipped. For example, in "card 1234
            // pay 100000 code 482913" with mMoneyOrder "100000", the first match is skipped and
            // 482913 is taken.
            if (!m.group().equals(mMoneyOrder)) {
                code = m.group();
                break;
            }
        }

        if (TextUtils.isEmpty(code)) {
            return "";
        }

        // These checks run only after a code is found, and both must pass for the code to be
        // returned.
        if (TextUtils.isEmpty(mShortCardno) || message.indexOf(mShortCardno) == -1)
            return "";

        if (TextUtils.isEmpty(mMoneyOrder) || message.indexOf(mMoneyOrder) == -1)
            return "";

        return code;
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        if (mReceiver != null) {
            // Unregisters only if a receiver was ever created. The instance is kept for the next
            // attach.
            mReceiver.unRegister();
        }
    }

    public void setIsAutoGetAuthCode(boolean isAutoGetAuthCode) {
        this.mIsAutoGetAuthCode = isAutoGetAuthCode;
    }

}
