package com.zenbevio.secure.util;

/**
 * The server addresses part 007 names, all through the one server setting (001 ServerSetting):
 * the gateway bases as 001 UrlConstants has them, and web pages by their file name.
 */
public class ApiConfig {
    public static final String testBaseUrl = UrlConstants.WAPPAY_URL_TEST;
    public static final String prodBaseUrl = UrlConstants.GATEWAY_URL;
    public static final String prodBaseUrlAlt = UrlConstants.WAPPAY_URL;

    /** A web page address of the code, served under the server setting by its file name. */
    public static String web(String codeUrl) {
        return ServerSetting.url(codeUrl.substring(codeUrl.lastIndexOf('/') + 1));
    }
}
