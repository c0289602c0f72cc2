package com.zenbevio.secure.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.SmsContentObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputSmsEditText extends InputEditText {
    private static final int MSG_OUTBOXCONTENT = 10;
    private SmsContentObserver smsContentObserver;
    VerifyCodeReceiver mReceiver = null;
    private Context mContext;
    String mMoneyOrder = "";
    String mShortCardno = "";

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_OUTBOXCONTENT:
                    String body = (String)msg.obj;
                    if ((!CommonUtils.isEmpty(body)) && (!CommonUtils.isEmpty(InputSmsEditText.this.getVerifyCode(body))) && (InputSmsEditText.this.getVisibility() == 0))
                        InputSmsEditText.this.setText(InputSmsEditText.this.getVerifyCode(body));
                default:
                    break;
            }
        }
    };

    public InputSmsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        constructInputSmsView(context);
    }

    public InputSmsEditText(Context context, AttributeSet atrrs) {
        super(context, atrrs);
        mContext = context;
        constructInputSmsView(context);
    }

    public InputSmsEditText(Context context) {
        super(context);
        mContext = context;
        constructInputSmsView(context);
    }

    private void constructInputSmsView(Context context) {
        int padding = CommonUtils.dip2px(context, 8.0F);
        setPadding(padding, 0, padding, 0);
    }

    public void updateSmsInfo(String shortCardno, String moneyOrder){
        mMoneyOrder = moneyOrder;
        mShortCardno = shortCardno;
    }

    private void initSMSReceiver(Handler handler){
        boolean hasPermission = false;

        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                String[] permissions = info.requestedPermissions;
                for (String permission : permissions) {
                    if (permission.equals("android.permission.READ_SMS")) {
                        hasPermission = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (hasPermission){
            if (CommonUtils.canObserveSms()){
                if (smsContentObserver == null) {
                    smsContentObserver = new SmsContentObserver(getContext(), handler);
                }
                Uri localUri = Uri.parse("content://sms");
                getContext().getContentResolver().registerContentObserver(localUri, true, smsContentObserver);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mReceiver == null){
            mReceiver = new VerifyCodeReceiver(getContext());
        }
        mReceiver.register(new VerifyCodeReceiver.VerifyCodeInterceptListener() {
            @Override
            public void onVerifyCodeIntercept(String smsBody) {
                if (TextUtils.isEmpty(getText().toString().trim())) {
                    setText(smsBody);
                }
            }

            @Override
            public String doIntercept(String smsBody) {
                return getVerifyCode(smsBody);
            }
        });
        initSMSReceiver(mHandler);
    }

    private String getVerifyCode(String smsBody) {
        String verifyCode = "";
        Pattern p = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9]|\\.[0-9])");
        Matcher m = p.matcher(smsBody);
        while (m.find()) {
            if (!m.group().equals(mMoneyOrder)) {
                verifyCode = m.group();
                break;
            }
        }
        if (TextUtils.isEmpty(verifyCode)) {
            return "";
        }
        // 验证短信内容中是否包含短卡号
        if ((!TextUtils.isEmpty(this.mShortCardno)) && (smsBody.indexOf(mShortCardno) != -1)) {
            //验证短信内容中是否包含短信金额
            if ((TextUtils.isEmpty(this.mMoneyOrder)) || (smsBody.indexOf(mMoneyOrder) == -1)) {
                return "";
            }
            return verifyCode;
        }
        return "";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null)
            mReceiver.unRegister();
        if (smsContentObserver != null)
            getContext().getContentResolver().unregisterContentObserver(smsContentObserver);
    }
}
