package com.zenbevio.secure.util;

/**
 * The API base addresses part 002 names (prepay gateway in test and live, pay gateway), all through
 * the one server setting (ServerSetting); the code holds no value of its own for them.
 */
public class UrlConfig {
    public static String testPrepayUrl = ServerSetting.url("preauth_server/");
    public static String prepayUrl = ServerSetting.url("preauth_server/");
    public static String payUrl = ServerSetting.url("secure_server/");
}
