package com.zenbevio.secure.net;

import com.zenbevio.secure.task.HttpTransRetCode;

/**
 * Server and local return codes (ret_code) with their texts, matched by string equality.
 * The codes that part 009 knows are taken from task.HttpTransRetCode; msg and message are the
 * same text under the two names the callers use.
 */
public enum ErrorCode {
    SUCCESS(HttpTransRetCode.SUCCESS),
    // 旧接口的成功返回码
    SUCCESS_API("0000", "交易成功"),
    // 短信已发送（成功）
    SUCCESS_SEND_SMS("000100", "短信验证码已发送"),
    CODE_PAY_SIGN_INVALID(HttpTransRetCode.CODE_PAY_SIGN_INVALID),
    NETWORK_CONN_TIMEOUT(HttpTransRetCode.NETWORK_CONN_TIMEOUT),
    RET_DATA_FORMATE_ERROR(HttpTransRetCode.RET_DATA_FORMATE_ERROR),
    NOT_SUPPORT_BANKCARD(HttpTransRetCode.NOT_SUPPORT_BANKCARD),
    PAY_TIMEOUT(HttpTransRetCode.PAY_TIMEOUT),
    KEY_INVALIDE(HttpTransRetCode.KEY_INVALIDE),
    // token支付网关的密钥失效（新密钥在返回报文顶层）
    TOKENPAY_KEY_INVALIDE(HttpTransRetCode.KEY_INVALIDE),
    TRADER_APP_ID_ILLEGAL(HttpTransRetCode.TRADER_APP_ID_ILLEGAL),
    SIGN_CARD_UNSUPPORT(HttpTransRetCode.SIGN_CARD_UNSUPPORT),
    SYSTEM_ERROR(HttpTransRetCode.SYSTEM_ERROR);

    public final String code;
    public final String msg;
    public final String message;

    ErrorCode(HttpTransRetCode retCode) {
        this(retCode.code, retCode.api_msg);
    }

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
        this.message = msg;
    }
}
