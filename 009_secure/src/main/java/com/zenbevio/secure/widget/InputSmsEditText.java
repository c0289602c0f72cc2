/*
 * SMS-aware input field that fills itself with a six-digit verification code found in a message.
 * On attach it registers a VerifyCodeReceiver, whose callbacks run getVerifyCode on each message.
 * If the app declares READ_SMS and FuncUtils allows it, it also registers an SmsContentObserver on
 * the SMS provider and hands it mHandler, whose MSG_OUTBOXCONTENT messages carry text to parse.
 * Both are unregistered on detach. A code is accepted only when the message also holds the card
 * tail and order number set through updateSmsInfo.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.SmsContentObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputSmsEditText extends InputEditText
{
    private Context mContext;

    VerifyCodeReceiver mReceiver = null;

    private SmsContentObserver smsContentObserver;

    public InputSmsEditText(Context context) {
        super(context);
        mContext = context;

        constructInputSmsView(context);
    }

    private void constructInputSmsView(Context context) {
        setPadding(FuncUtils.dip2px(context, 8), 0, FuncUtils.dip2px(context, 8), 0);
    }

    String mMoneyOrder = "";
    String mShortCardno = "";

    /**
     * Call this before a message arrives. If either value is empty, getVerifyCode returns an empty
     * string for every message.
     */
    public void updateSmsInfo(String shortCardno, String moneyorder) {
        mMoneyOrder = moneyorder;
        mShortCardno = shortCardno;
    }

    /**
     * This checks only that the manifest requests READ_SMS, not that the permission was granted. A
     * missing package leaves the flag false, and then nothing is registered.
     */
    private void initSMSReceiver(Handler handler) {
        String reqpermisson = "android.permission.READ_SMS";
        boolean read_sms_flag = false;
        try {

            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (null != pinfo.requestedPermissions) {
                for (String permission : pinfo.requestedPermissions) {

                    if (permission.equals(reqpermisson)) {
                        read_sms_flag = true;
                        break;
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (read_sms_flag && FuncUtils.registerSmsContentObserver()) {

            // The observer is reused across attaches, so the instance registered here is the same
            // one unregistered on detach.
            if (smsContentObserver == null) {
                smsContentObserver = new SmsContentObserver(getContext(), handler);

            }
            Uri smsUri = Uri.parse("content://sms");
            getContext().getContentResolver().registerContentObserver(smsUri, true, smsContentObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mReceiver == null) {
            mReceiver = new VerifyCodeReceiver(getContext());
        }

        mReceiver.register(new VerifyCodeReceiver.VerifyCodeInterceptListener() {

            @Override
            public void onVerifyCodeIntercept(String result) {

                // edittext为空的时候才显示验证码
                if (TextUtils.isEmpty(getText().toString().trim())) {
                    setText(result);
                }
            }

            @Override
            public String doIntercept(String message) {
                return getVerifyCode(message);
            }
        });

        initSMSReceiver(mHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mReceiver != null) {
            mReceiver.unRegister();
        }

        if (smsContentObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(smsContentObserver);

        }

    }

    private static final int MSG_OUTBOXCONTENT = 10;

    /**
     * Runs on the thread that created the view. It fills the field only while the view is visible,
     * and unlike the receiver path it overwrites any existing text.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (message.what == MSG_OUTBOXCONTENT) {
                String detailAddress = (String) message.obj;
                if (!FuncUtils.isNull(detailAddress)) {
                    if (!FuncUtils.isNull(getVerifyCode(detailAddress))) {
                        if (getVisibility() == View.VISIBLE) {
                            setText(getVerifyCode(detailAddress));
                        }
                    }
                }
            }
        }
    };

    /**
     * Example: with order 123456 and card tail 8888, the message "order 123456 code 654321 card
     * 8888" first matches 123456. That equals the order and is skipped, so 654321 is taken; both
     * checks then pass and 654321 is returned.
     */
    private String getVerifyCode(String detailAddress) {

        String verifyCode = "";

        // 若短信中无6连续数字组，则跳过
        Pattern patterntemp = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9]|\\.[0-9])");
        Matcher matchertemp = patterntemp.matcher(detailAddress);
        while (matchertemp.find()) {
            if (!matchertemp.group().equals(mMoneyOrder)) {
                verifyCode = matchertemp.group();
                break;
            }
        }
        if (TextUtils.isEmpty(verifyCode)) {
            return "";
        }
        // 若短信中无卡尾号，跳过
        if (TextUtils.isEmpty(mShortCardno) || detailAddress.indexOf(mShortCardno) == -1) {
            return "";
        }
        // 若短信中无快捷订单号，跳过
        if (TextUtils.isEmpty(mMoneyOrder) || detailAddress.indexOf(mMoneyOrder) == -1) {
            return "";
        }
        return verifyCode;
    }

}
