package com.zenbevio.secure.d;

import com.zenbevio.secure.util.UrlConstants;

/**
 * The server addresses 005 b.ApiRequest names, through the one server setting (001 UrlConstants):
 * the pay server and, for pay_product 2, the pre-auth server.
 */
public class ServerUrls {
	public static final String baseUrl = UrlConstants.NORMAL_URL;
	public static final String baseUrlAlt = UrlConstants.WAPPAY_URL;
	public static final String testBaseUrl = UrlConstants.WAPPAY_URL_TEST;
}
