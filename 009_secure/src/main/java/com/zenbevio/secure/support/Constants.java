/*
 * Holds compile-time SDK values: version strings, payment channel and product codes, card and
 * authentication type codes, activity request codes, intent, preference and SMS keys, server
 * addresses and a debug flag. Being interface fields, all are public static final. The server
 * addresses are built when the interface is first initialised, by Base64.decode from this package
 * (it is not imported) turned into a String with the platform charset, or by passing a literal
 * through ServerSetting.at.
 */
package com.zenbevio.secure.support;

import com.zenbevio.secure.util.ServerSetting;

public interface Constants {

	/**
	 * 软件版本
	 */
	String APP_VERSION = "2.5.0";
	/**
	 * 接口版本
	 */
	String API_VERSION = "1.0";
	/**
	 * 渠道
	 */
	String APP_CHN_ANDROID = "1";
	/**********************************************************************************/

	/**
	 * 付款渠道
	 */
	String PAY_CHNL = "10";
	/**
	 * 付款渠道-车易付
	 */
	String PAY_CHNL_CHEYIFU = "32";
	/**
	 * 借记卡类型
	 */
	String BANKCARD_TYPE_DEBIT = "0";
	/**
	 * 信用卡类型
	 */
	String BANKCARD_TYPE_CREDIT = "1";
	/**
	 * 索取验证码用途--1 签约
	 */
	int SEND_SMS_SIGN = 1;
	/**
	 * 索取验证码用途--2 付款
	 */
	int SEND_SMS_PAY = 2;
	/**
	 * 鉴权类型
	 */
	String AUTH_TYPE_NO_PWD = "1";// 无卡密
	/**
	 * 鉴权类型
	 */
	String AUTH_TYPE_GESTUREPWD = "2";// 手势密码
	/**
	 * 鉴权类型
	 */
	String AUTH_TYPE_PAYPWD = "3";// 支付密码
	/**
	 * 鉴权类型
	 */
	String AUTH_TYPE_SENDSMS = "4";// 短信验证码
	/**
	 * 鉴权类型
	 */
	String AUTH_TYPE_GESTURE_SMS_MIX = "5";// 手势密码+短信验证码
	/**
	 * 鉴权类型
	 */
	String AUTH_TYPE_PAY_SMS_MIX = "6";// 支付密码+短信验证码

	/**
	 * 验证身份证设置手势密码
	 */
	int REQUEST_CODE_AUTHIDCARD_4_SETSIGNCODE = 1;
	/**
	 * 验证身份证-找回password
	 */
	int REQUEST_CODE_AUTHIDCARD_4_FOUNDSIGNCODE = 2;
	/**
	 * 验证短信-找回password
	 */
	int REQUEST_CODE_AUTHSMS_4_FOUNDSIGNCODE = 3;
	/**
	 * 验证password-重新支付
	 */
	int REQUEST_CODE_AUTHSIGNCODE_4_PAY = 4;
	/**
	 * 设置密码
	 */
	int REQUEST_CODE_SETSIGNCODE = 5;
	/**
	 * intent  key-password 动作
	 */
	String SIGNCODE_EXTRA_ACTION = "SIGNCODE_EXTRA_ACTION";
	/**
	 * Values of the SIGNCODE_EXTRA_ACTION extra that tell the sign code screen to set, verify or
	 * recover.
	 */
	String SIGNCODE_EXTRA_ACTION_SET = "SET";// 设置
	String SIGNCODE_EXTRA_ACTION_VERIFY = "VERIFY";// 验证
	String SIGNCODE_EXTRA_ACTION_FOUND = "FOUND";// 找回
	/**
	 * 当绑卡多张的时候，选择支付卡的时候，存在sp里，activity中间交互
	 */
	String SIGNCODE_SELECT_CARD = "SIGNCODE_SELECT_CARD";
	String SIGNCODE_RESULT = "";
	/**********************************************************************************/
	int SEND_SMS_KEY_DIALOG_PAY_SELECT_SMS = 1;// 选择专卡小额支付，记住此ID,免SMS
	int SEND_SMS_KEY_FINDSIGNCODE = 2;// 重设password
	int SEND_SMS_KEY_DIALOG_PAY_SMS = 3;// 小额支付dialog（弹起输入验证码）
	int SEND_SMS_KEY_PAYMAIN_SMS = 4;// 正常支付索取验证码
	/**
	 * String identifiers for SMS purposes: paying without a card, and recovering the sign code or
	 * the payment password.
	 */
	String SMS_ID_PAY = "nocard_pay";// 无卡支付
	String SMS_ID_FIND_SIGNS = "find_signs";// 找回password
	String SMS_ID_FIND_PAYPASSWD = "find_paypasswd";// 找回易行通支付password

	/**********************************************************************************/

	String SIGN_TEST = "YOUR_TEST_SIGN";
	/**
	 * sign值：sign和sign_type字段传值时使用
	 */
	String SIGN = "34373233343338373739303333313235383536";
	
	/**
	 * 产品定义
	 */
	String PAY_PRODUCT_QUICK = "0";// 快捷支付
	/**
	 * Product codes are strings "0" to "4"; SDKPACKE_TYPE also equals "3" but names the package
	 * edition, not a product.
	 */
	String PAY_PRODUCT_AUTH = "1";// 无卡支付
	String PAY_PRODUCT_PREAUTH = "2";// 预授权
	String PAY_PRODUCT_TRAVLEPAY = "3";// 易行通
	String PAY_PRODUCT_ANYPAY = "4";// 任意付
	String SDKPACKE_TYPE = "3";//标准版
	/**********************************************************************************/
	/**
	 * 域名
	 */
	String SERVER_URL = new String(
			Base64.decode("aHR0cHM6Ly9wYXlzZGsubGlhbmxpYW5wYXkuY29tL3NlY3VyZV9zZXJ2ZXIv")); // 正式

	/**
	 * Decoded once during interface initialisation; a decode failure surfaces when a Constants
	 * field is first accessed.
	 */
	String SERVER_URL_PROTOCOL = new String(
			Base64.decode("aHR0cHM6Ly9wYXlzZGsubGlhbmxpYW5wYXkuY29tL3NlY3VyZV9zZXJ2ZXIvYWdyZWVtZW50cXVlcnkuaHRt"));// 协议地址

	String SERVER_URL_PROTOCOL_TEST = new String(
			Base64.decode("aHR0cDovLzE5Mi4xNjguMTEwLjUyOjgwODAvc2VjdXJlX3NlcnZlci9hZ3JlZW1lbnRxdWVyeS5odG0="));// 协议地址
	String SERVER_URL_PREAUTH = new String(
			Base64.decode("aHR0cHM6Ly9wcmVhdXRocGF5c2RrLmxpYW5saWFucGF5LmNvbS8="));// 正式预授权地址
	String SERVER_URL_TEST_PREAUTH = new String(
			Base64.decode("aHR0cDovLzE5Mi4xNjguMTEwLjEzOjgwODAvcHJlYXV0aF9zZXJ2ZXIv"));// 预授权测试地址
	/**
	 * Passed through ServerSetting.at rather than decoded.
	 */
	String SERVER_URL_TEST = ServerSetting.at("http://203.0.113.13:8080/secure_server/");
	/**********************************************************************************/
	/**
	 * => Intent key
	 */
	String INTENT_SERVER_API_URL = "server_api_url";
	/**
	 * activity标记
	 */
	String INTENT_PROXY_TAG = "activity_proxy";
	/**
	 * IDCard
	 */
	String INTENT_ID_NO = "intent_id_no";
	/**
	 * 银行卡
	 */
	String EXTRA_KEY_BANK_ITEM = "EXTRA_KEY_BANK_ITEM";
	/**
	 * 小额免密签约卡--小额免密标式位
	 */
	String INTENT_SIGN_CARD = "intent_sign_card";
	/**********************************************************************************/
	/**
	 * DEBUG
	 */
	boolean DEBUG = false;
	/**********************************************************************************/

}
