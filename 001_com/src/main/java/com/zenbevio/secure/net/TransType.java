package com.zenbevio.secure.net;

import com.zenbevio.secure.task.HttpTransConf;

/**
 * A server transaction: its code (sent as "transcode") and the path appended to the gateway URL.
 * The transactions that part 009 knows are taken from task.HttpTransConf.
 */
public enum TransType {
    TRANS_PAYSDK_INIT(HttpTransConf.TRANS_PAYSDK_INIT),
    TRANS_BANKCARD_REMOVE(HttpTransConf.TRANS_BANKCARD_REMOVE),
    TRANS_SIGNSPASSWD_SET(HttpTransConf.TRANS_SIGNSPASSWD_SET),
    TRANS_SIGNSPASSWD_VERIFY(HttpTransConf.TRANS_SIGNSPASSWD_VERIFY),
    TRANS_CARDNO_CHECK(HttpTransConf.TRANS_CARDNO_CHECK),
    TRANS_VERIFY_IDCARD(HttpTransConf.TRANS_VERIFY_IDCARD),
    TRANS_BANKCARD_SIGN_PAY(HttpTransConf.TRANS_BANKCARD_SIGN_PAY),
    TRANS_VERIFYCODE_SEND(HttpTransConf.TRANS_VERIFYCODE_SEND),
    TRANS_VERIFYCODE_CONFIRM(HttpTransConf.TRANS_VERIFYCODE_CONFIRM),
    TRANS_CARDAUTHSIGN_INIT(HttpTransConf.TRANS_CARDAUTHSIGN_INIT),
    TRANS_CARDAUTHSIGN(HttpTransConf.TRANS_CARDAUTHSIGN),

    // 基金类型查询
    TRANS_GET_FUND_TYPE("6020", "fundTypeQuery.htm"),
    // 手机银行支付
    TRANS_MOBILE_BANK_PAY("7004", "mobileBankPay.htm"),
    // 修改绑定手机号(发送短信)
    TRANS_MODIFY_PHONE_NUM("6021", "modifyBindMob.htm"),
    // 修改绑定手机号(验证码确认)
    TRANS_VERIFYCODE_MODIY_PHONE_NUM("6022", "modifyBindMobConfirm.htm"),
    // token支付 init
    TRANS_TOKEN_PAY_INIT("6023", "tokenPayInit.htm"),
    // token签约 init
    TRANS_TOKEN_SIGN_INIT("6024", "tokenSignInit.htm"),
    // token支付 申请(发送短信) / 验证
    TRANS_TOKEN_PAY_APPLY("7005", "tokenPayApply.htm"),
    TRANS_TOKEN_PAY_VERIFY("7006", "tokenPayVerify.htm"),
    // token签约 申请(发送短信) / 验证
    TRANS_TOKEN_SIGN_APPLY("6025", "tokenSignApply.htm"),
    TRANS_TOKEN_SIGN_VERIFY("6026", "tokenSignVerify.htm");

    public final String transCode;
    public final String path;

    TransType(HttpTransConf conf) {
        this(conf.transCode, conf.path);
    }

    TransType(String transCode, String path) {
        this.transCode = transCode;
        this.path = path;
    }
}
