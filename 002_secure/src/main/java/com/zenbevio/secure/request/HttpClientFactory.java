package com.zenbevio.secure.request;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The HTTP client RequestHelper posts with (Apache HttpClient).
 */
class HttpClientFactory {
    static HttpClient create() {
        return HttpClients.createDefault();
    }
}
