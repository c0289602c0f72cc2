package com.zenbevio.secure.e;

import com.zenbevio.secure.task.HttpTransRetCode;

/**
 * The result codes under the names 005 reads (.code, .message): 009 task.HttpTransRetCode.
 */
public class ResultCode {
	public static final ResultCode KEY_INVALIDE = new ResultCode(HttpTransRetCode.KEY_INVALIDE);
	public static final ResultCode NETWORK_CONN_TIMEOUT = new ResultCode(HttpTransRetCode.NETWORK_CONN_TIMEOUT);
	public static final ResultCode NETWORK_ERROR = new ResultCode(HttpTransRetCode.NETWORK_ERROR);
	public static final ResultCode RET_DATA_FORMATE_ERROR = new ResultCode(HttpTransRetCode.RET_DATA_FORMATE_ERROR);
	public static final ResultCode CODE_PAY_SIGN_INVALID = new ResultCode(HttpTransRetCode.CODE_PAY_SIGN_INVALID);
	public static final ResultCode TRADER_APP_ID_ILLEGAL = new ResultCode(HttpTransRetCode.TRADER_APP_ID_ILLEGAL);
	public static final ResultCode SIGN_CARD_UNSUPPORT = new ResultCode(HttpTransRetCode.SIGN_CARD_UNSUPPORT);
	public static final ResultCode NOT_SUPPORT_BANKCARD = new ResultCode(HttpTransRetCode.NOT_SUPPORT_BANKCARD);

	public final String code;
	public final String message;

	private ResultCode(HttpTransRetCode retCode) {
		code = retCode.code;
		message = retCode.api_msg;
	}
}
