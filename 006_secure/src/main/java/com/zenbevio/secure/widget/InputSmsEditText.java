/*
 * Verification code field that fills itself from incoming SMS text. On attach it registers a
 * VerifyCodeReceiver with an SmsCodeListener and, when allowed, an SmsObserver on the SMS provider
 * that posts through SmsHandler; on detach both are unregistered. Message text ends in
 * getVerifyCode. That method picks a six-digit code and accepts it only if the text also contains
 * the card tail and amount passed to updateSmsInfo, so updateSmsInfo should run before messages
 * arrive.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SmsObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: InputSmsEditText
 */
public class InputSmsEditText extends InputEditText {

    /**
     * Construction context, used for the package permission lookup.
     */
    private Context mContext;

    VerifyCodeReceiver mReceiver = null;

    String mMoneyOrder = "";

    String mShortCardno = "";

    /**
     * Same value that SmsHandler tests for in msg.what.
     */
    private static final int MSG_OUTBOXCONTENT = 10;

    /**
     * Handler() binds to the looper of the thread that constructs the view, so setText from
     * SmsHandler runs on that thread.
     */
    Handler mHandler = new SmsHandler(this);

    public InputSmsEditText(Context context) {
        super(context);
        constructInputSmsView(context);
    }

    public InputSmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructInputSmsView(context);
    }

    public InputSmsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructInputSmsView(context);
    }

    private void constructInputSmsView(Context context) {
        // 8 dp horizontal padding on both sides.
        this.setPadding(CommonUtils.dipToPx(context, 8.0F), 0, CommonUtils.dipToPx(context, 8.0F), 0);
        mContext = context;
    }


    /**
     * An empty value skips the matching containment check in getVerifyCode.
     */
    public void updateSmsInfo(String shortCardno, String moneyOrder) {
        mMoneyOrder = moneyOrder;
        mShortCardno = shortCardno;
    }

    /**
     * Watches the SMS content provider, only when the app requests READ_SMS.
     */
    private void initSMSReceiver(Handler outboxContentHandle) {
        boolean hasPermissions = false;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // Looks at the permissions the manifest requests, not at whether READ_SMS was granted.
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    if (permission.equals("android.permission.READ_SMS")) {
                        hasPermissions = true;
                    }
                }
            }
        } catch (NameNotFoundException ignored) {
            // intentionally ignored, we will fail our first permission check.
        }

        if (hasPermissions && CommonUtils.isSmsObserverEnabled()) {
            if (smsContentObserver == null) {
                smsContentObserver = new SmsObserver(getContext(), outboxContentHandle);
            }
            Uri uri = Uri.parse("content://sms");
            getContext().getContentResolver().registerContentObserver(
                    uri,
                    true,
                    smsContentObserver);

        }


    }

    private SmsObserver smsContentObserver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mReceiver == null) {
            mReceiver = new VerifyCodeReceiver(getContext());
        }
        // A new listener is registered on every attach, paired with unRegister on detach.
        mReceiver.register(new SmsCodeListener(this));

        initSMSReceiver(mHandler);
    }

    /**
     * Returns the first six-digit code in the text that is neither part of a longer
     * number nor the amount, or "" when none is found or the text lacks the
     * expected card number or amount.
     */
    final String getVerifyCode(String text) {
        String verifyCode = "";

        // Matches six digits with no digit before or after and no decimal part. In "pay 1200.00
        // code 482913" only 482913 matches, and "123456.78" yields nothing.
        final Pattern pattern = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9]|\\.[0-9])");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A match equal to the amount is passed over for the next one.
            if (!matcher.group().equals(mMoneyOrder)) {
                verifyCode = matcher.group();
                break;
            }
        }
        if (TextUtils.isEmpty(verifyCode)) {
            return "";
        }

        // Example: with mShortCardno "8812" and mMoneyOrder "1200.00", the text "card 8812 pay
        // 1200.00 code 482913" returns "482913"; without "8812" in the text it returns "".
        if (!TextUtils.isEmpty(mShortCardno)) {
            if (text.indexOf(mShortCardno) == -1)
                return "";
        }

        if (!TextUtils.isEmpty(mMoneyOrder)) {
            if (text.indexOf(mMoneyOrder) == -1)
                return "";
        }

        return verifyCode;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mReceiver != null) {
            mReceiver.unRegister();
        }

        if (smsContentObserver != null) {
            // The observer object is kept for reuse on the next attach.
            getContext().getContentResolver().unregisterContentObserver(
                    smsContentObserver);
        }

    }

}
