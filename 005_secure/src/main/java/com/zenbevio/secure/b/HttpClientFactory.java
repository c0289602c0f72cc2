package com.zenbevio.secure.b;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The HTTP client 005 b.ApiRequest posts with (Apache HttpClient 4.5).
 */
public class HttpClientFactory {
	public static HttpClient create() {
		return HttpClients.createDefault();
	}
}
