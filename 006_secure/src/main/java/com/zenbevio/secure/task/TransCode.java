package com.zenbevio.secure.task;

import com.zenbevio.secure.net.TransType;

/**
 * The transactions part 006's tasks send, under the names they use: 001 net.TransType.
 */
public class TransCode {
    public static final TransType TRANS_VERIFY_IDCARD = TransType.TRANS_VERIFY_IDCARD;
    public static final TransType TRANS_VERIFYCODE_CONFIRM = TransType.TRANS_VERIFYCODE_CONFIRM;
}
