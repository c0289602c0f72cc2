/*
 * Lists the server transactions the tasks call, each pairing a transaction code with the page path
 * it is posted to. Tasks pass a constant to HttpRequest.request; for example, TRANS_CARDNO_CHECK
 * pairs "6015" with "cardnoCheck.htm".
 */
package com.zenbevio.secure.task;

public enum HttpTransConf {
	TRANS_PAYSDK_INIT("6001", "llwalletInit.htm"), TRANS_BANKCARD_REMOVE(
			"6002", "bankcardRemove.htm"), TRANS_SIGNSPASSWD_SET("6003",
			"signsPasswdSet.htm"), TRANS_SIGNSPASSWD_VERIFY("6005",
			"signsPasswdVerify.htm"), TRANS_BANKCARD_PAY("7001",
			"bankcardPay.htm"), TRANS_BANKCARD_SIGN("6014",
                    "bankcardSigned.htm"),TRANS_CARDNO_CHECK("6015",
                    "cardnoCheck.htm"), TRANS_VERIFY_IDCARD("6010",
                    "verifyIdCard.htm"), TRANS_WALLET_PAY("7002",
                    "balancePay.htm"), TRANS_BANKCARD_SIGN_PAY("7003",
                    "bankcardSignedPay.htm"), TRANS_VERIFYCODE_SEND("6008",
                    "verifyCodeSend.htm"),TRANS_VERIFYCODE_CONFIRM("6009",
                    "verifyCodeConfirm.htm"),

	TRANS_CARDAUTHSIGN_INIT("6018","bankcardauthInit.htm"),
	TRANS_CARDAUTHSIGN("6019","bankcardauth.htm")
	;
	/**
	 * The code and path are fixed per constant and shared by every request that uses it.
	 */
	public final String transCode;
	public final String path;

	HttpTransConf(String transCode, String path) {
		this.transCode = transCode;
		this.path = path;
	}
}
