package com.zenbevio.secure.request;

import com.zenbevio.secure.http.SecureHttpClient;

import java.util.Map;

/** 007's name for the HTTP post helper: 001 SecureHttpClient (postJson is inherited). */
public class HttpClient extends SecureHttpClient {
    public static String postForm(String url, Map<String, String> params) {
        return postParams(url, params);
    }
}
