/*
 * Lists every transaction the client can send. Each entry carries its wire code, the server path
 * HttpTask appends to the base URL, and two flags. Lookup by code string goes through getPath, on
 * which isKnownCode builds. HttpTask refuses to post unknown codes, and BaseActivity compares
 * against TRANS_BANKCARD_PAY.code so that bank card pay timeouts do not end the flow.
 */
package com.zenbevio.secure.trans;

public enum TransCode {

	/**
	 * 钱包初始化
	 */
	TRANS_LLWALLET_INIT("6001", "/llwalletInit.htm", true, false),

	/**
	 * 钱包-解绑
	 */
	TRANS_BANKCARD_REMOVE("6002", "/bankcardRemove.htm", false, true),

	/**
	 * 钱包-签约密码-设置
	 */
	TRANS_SIGNSPASSWD_SET("6003", "/signsPasswdSet.htm", false, true),

	/**
	 * 钱包-签约密码-修改
	 */
	TRANS_SIGNSPASSWD_MODIFY("6004", "/signsPasswdModify.htm", false, true),

	/**
	 * 钱包-签约密码-验证
	 */
	TRANS_SIGNSPASSWD_VERIFY("6005", "/signsPasswdVerify.htm", false, true),

	/**
	 * 钱包-支付密码-设置
	 */
	TRANS_PAYPASSWD_SET("6006", "/payPasswdSet.htm", false, true),

	/**
	 * 钱包-支付密码-修改
	 */
	TRANS_PAYPASSWD_MODIFY("6007", "/payPasswdModify.htm", false, true),

	/**
	 * 钱包-验证码-发送
	 */
	TRANS_VERIFYCODE_SEND("6008", "/verifyCodeSend.htm", false, true),

	/**
	 * 钱包-验证码-确认
	 */
	TRANS_VERIFYCODE_CONFIRM("6009", "/verifyCodeConfirm.htm", false, true),

	/**
	 * 钱包-身份证认证
	 */
	TRANS_VERIFY_IDCARD("6010", "/verifyIdCard.htm", false, true),

	/**
	 * 钱包-支付密码-验证
	 */
	TRANS_PAYPASSWD_VERIFY("6011", "/payPasswdVerify.htm", false, true),
	
	/**
	 * 钱包-签约密码-忘记
	 */
	TRANS_SIGNSPASSWD_FORGET("6012", "/signsPasswdForget.htm", false, true),
	
	/**
	 * 钱包-支付密码-忘记
	 */
	TRANS_PAYPASSWD_FORGET("6013", "/payPasswdForget.htm", false, true),
	
	/**
	 * 版本对比
	 */
	TRANS_VERCOMPARE("9001", "/x.htm", false, false),
	
	/**
	 * 银行卡支付
	 */
	TRANS_BANKCARD_PAY("7001", "/bankcardPay.htm", false, true);

	public final String code;
	public final String path;
	/**
	 * Only TRANS_LLWALLET_INIT sets isInit, and it and TRANS_VERCOMPARE are the only constants
	 * with needToken false.
	 */
	public final boolean isInit;
	public final boolean needToken;
	
	private TransCode(String code, String path, boolean isInit, boolean needToken) {
		this.code = code;
		this.path = path;
		this.isInit = isInit;
		this.needToken = needToken;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Linear scan over values(); an unknown or null code gives "" rather than null. For example,
	 * getPath("7001") is "/bankcardPay.htm" and getPath("8000") is "".
	 */
	public static String getPath(String code) {

		for (TransCode transCode : values()) {
			if (transCode.code.equals(code)) {
				return transCode.path;
			}
		}
		return "";
	}

	/**
	 * 判断交易号是否为已支持的交易号
	 */
	public static boolean isKnownCode(String code) {
		// Works because every constant above has a non-empty path, so "" can only mean no match.
		return !"".equals(getPath(code));
	}
}
