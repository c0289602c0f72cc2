package com.zenbevio.secure.request;

import com.zenbevio.secure.net.TransType;

/**
 * The transactions part 008's requests name: 001 net.TransType (009 HttpTransConf).
 */
public class TransCode {
    public static final TransType TRANS_CARDAUTHSIGN = TransType.TRANS_CARDAUTHSIGN;
    public static final TransType TRANS_VERIFYCODE_CONFIRM = TransType.TRANS_VERIFYCODE_CONFIRM;
    public static final TransType TRANS_SIGNSPASSWD_SET = TransType.TRANS_SIGNSPASSWD_SET;
    public static final TransType TRANS_VERIFY_IDCARD = TransType.TRANS_VERIFY_IDCARD;
    public static final TransType TRANS_SIGNSPASSWD_VERIFY = TransType.TRANS_SIGNSPASSWD_VERIFY;
    public static final TransType TRANS_PAYSDK_INIT = TransType.TRANS_PAYSDK_INIT;
}
