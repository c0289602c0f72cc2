package com.zenbevio.secure.config;

import com.zenbevio.secure.util.ServerSetting;

/** The base URL 003's HttpTask posts to, read through the server setting. */
public class ServerConfig {
	public static String baseUrl = ServerSetting.getBaseUrl();
}
