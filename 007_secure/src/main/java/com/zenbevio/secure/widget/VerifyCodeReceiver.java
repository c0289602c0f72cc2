package com.zenbevio.secure.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 接收短信息并截取其中的验证码。 使用 注册{@link #register(VerifyCodeInterceptListener)}
 * 取消注册{@link #unRegister()}
 */
public class VerifyCodeReceiver extends BroadcastReceiver {
    private static final String TAG = "VerifyCodeReceiver";
    /**
     * Broadcast action that register() filters on; onReceive checks it again before reading any
     * extras.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * The same context registers and unregisters this receiver, so both calls must go through this
     * one object.
     */
    private final Context mContext;

    /* 验证码截取接口 */
    private VerifyCodeInterceptListener mInterceptListener;

    public VerifyCodeReceiver(Context context) {
        mContext = context;
    }

    /**
     * Returns one entry per PDU in the "pdus" extra, or null when that extra is missing or empty.
     * An entry stays null when no parser produced a message for that PDU. The "from" extra picks
     * the GSM or CDMA parser; any other value uses the public createFromPdu first.
     */
    public static SmsMessage[] getSmsMessage(Intent intent) {
        SmsMessage[] msgs = null;
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        if (null != pdus) {
            int smsNum = pdus.length;
            if (smsNum > 0) {
                msgs = new SmsMessage[smsNum];
                try {
                    for (int i = 0; i < smsNum; i++) {
                        SmsMessage msg = null;
                        if ("GSM".equals(intent.getStringExtra("from"))) {
                            msg = createFromPduGsm((byte[]) pdus[i]);
                        } else if ("CDMA".equals(intent.getStringExtra("from"))) {
                            msg = createFromPduCdma((byte[]) pdus[i]);
                        } else {
                            msg = android.telephony.SmsMessage.createFromPdu((byte[]) pdus[i]);
                        }
                        // If the chosen parser yields nothing, GSM and then CDMA are tried through
                        // reflection.
                        if (null == msg) {
                            msg = createFromPduGsm((byte[]) pdus[i]);
                            if (null == msg) {
                                msg = createFromPduCdma((byte[]) pdus[i]);
                            }
                        }
                        if (null != msg) {
                            msgs[i] = msg;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgs = getSmsMessageByReflect(intent);
                } catch (Error error) {
                    error.printStackTrace();
                    msgs = getSmsMessageByReflect(intent);
                }
            }
        }

        return msgs;
    }

    /**
     * Parses each PDU with the GSM parser, then the CDMA one. A listed exception ends the loop,
     * but entries already filled are kept and the rest stay null.
     */
    private static SmsMessage[] getSmsMessageByReflect(Intent intent) {
        SmsMessage[] msgs = null;
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        if (null != pdus) {
            int smsNum = pdus.length;
            if (smsNum > 0) {
                msgs = new SmsMessage[smsNum];
                try {
                    for (int i = 0; i < smsNum; i++) {
                        SmsMessage msg = createFromPduGsm((byte[]) pdus[i]);
                        if (null == msg) {
                            msg = createFromPduCdma((byte[]) pdus[i]);
                        }
                        if (null != msg) {
                            msgs[i] = msg;
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return msgs;
    }

    private static SmsMessage createFromPduGsm(final byte[] pdu) throws SecurityException,
            IllegalArgumentException, ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
        return createFromPdu(pdu, "com.android.internal.telephony.gsm.SmsMessage");
    }

    private static SmsMessage createFromPduCdma(final byte[] pdu) throws SecurityException,
            IllegalArgumentException, ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
        return createFromPdu(pdu, "com.android.internal.telephony.cdma.SmsMessage");
    }

    /**
     * Loads the named class, calls its createFromPdu(byte[]) on a new instance, and wraps the
     * result with the SmsMessage constructor that takes SmsMessageBase. Returns null when that
     * parser returns null. newInstance needs a no-argument constructor that can be reached.
     */
    private static SmsMessage createFromPdu(final byte[] pdu, String smsmessage) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Class<?> clz = Class.forName(smsmessage);
        Method method = clz.getMethod("createFromPdu", byte[].class);
        Object obj = clz.newInstance();
        Object object = method.invoke(obj, pdu);
        SmsMessage message = null;
        if (null != object) {
            Constructor constructor = SmsMessage.class.getDeclaredConstructor(Class.forName("com.android.internal.telephony.SmsMessageBase"));
            // The constructor is looked up as a declared one, so access has to be granted before
            // it can be called.
            constructor.setAccessible(true);
            message = (SmsMessage) constructor.newInstance(object);
        }
        return message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED)) {
            Bundle bundle = intent.getExtras();
            // Nothing is parsed while no listener is set, so messages that arrive after
            // unRegister() are ignored.
            if (bundle != null && mInterceptListener != null) {
                //获取短信内容
                SmsMessage[] msgs = getSmsMessage(intent);
                if (null != msgs) {
                    // All parts are joined in PDU order into one body, so a code split across
                    // parts reaches doIntercept whole. Null entries are skipped.
                    String msgBody = "";
                    for (SmsMessage msg : msgs) {
                        if (null != msg) {
                            String text = msg.getMessageBody();
                            msgBody += text;
                        }
                    }
                    //验证码拦截器，返回一个截取到的验证码
                    String strSMS = mInterceptListener.doIntercept(msgBody);
                    // doIntercept returns null or "" when it finds no code, and then no callback
                    // is made.
                    if (!TextUtils.isEmpty(strSMS) && mInterceptListener != null) {//截取成功,回调
                        mInterceptListener.onVerifyCodeIntercept(strSMS);
                    }
                }
            }
        }
    }

    /**
     * 注册短信监听
     *
     * @param iv 验证码截取接口
     */
    public void register(VerifyCodeInterceptListener iv) {
        IntentFilter filter = new IntentFilter(SMS_RECEIVED);
        // The highest priority puts this receiver ahead of other receivers of the ordered
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        mContext.registerReceiver(this, filter);
        // The listener is set after registering; onReceive does nothing until it is set.
        mInterceptListener = iv;
    }

    /**
     * 反注册已注册的短信监听
     */
    public void unRegister() {
        // unregisterReceiver throws if this receiver is not registered. That exception is ignored,
        // and the listener is then left as it was.
        try {
            mContext.unregisterReceiver(this);
            mInterceptListener = null;
        } catch (Exception e) {
        }
    }

    /**
     * 验证码截取接口
     */
    public interface VerifyCodeInterceptListener {
        /**
         * 验证码截取到了，返回验证码
         *
         * @param verifyCode 返回验证码
         */
        public void onVerifyCodeIntercept(String verifyCode);

        /**
         * 实现截取，若截取到，返回验证码，否则返回null
         *
         * @param msgBody 短信内容
         * @return 截取到的验证码
         */
        public String doIntercept(String msgBody);
    }

}
