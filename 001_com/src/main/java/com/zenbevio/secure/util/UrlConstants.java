package com.zenbevio.secure.util;

/**
 * Server URLs of the API gateways. All come from the one server setting (ServerSetting); the
 * transaction path (TransType.path) is appended by PayHttpRequester.
 */
public class UrlConstants {

    // 标准SDK支付网关
    public static final String GATEWAY_URL = ServerSetting.url("secure_server/");

    // 预授权(WAP)支付网关
    public static final String WAPPAY_URL = ServerSetting.url("preauth_server/");

    // 非标准(token)支付网关
    public static final String NORMAL_URL = ServerSetting.url("secure_server/");

    // 协议查询(无交易类型的请求)
    public static final String LEGACY_URL = ServerSetting.url("secure_server/agreementquery.htm");

    // 测试环境
    public static final String TESTGATE_URL_TEST = ServerSetting.url("secure_server/");

    public static final String WAPPAY_URL_TEST = ServerSetting.url("preauth_server/");

    public static final String TRIAL_URL = ServerSetting.url("secure_server/");

    public static final String LEGACY_URL_TEST = ServerSetting.url("secure_server/agreementquery.htm");
}
