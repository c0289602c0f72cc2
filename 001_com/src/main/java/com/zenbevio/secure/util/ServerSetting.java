package com.zenbevio.secure.util;

/**
 * The one server setting: the base address (scheme, host, port, ending in "/") of the payment
 * server. Every server URL of the SDK is built from it.
 * <p>
 * Read once, from the system property {@value #PROPERTY}; without it the default below is used.
 * A start or test that runs its own server sets the property, e.g. to http://127.0.0.1:PORT/,
 * before the first request.
 */
public final class ServerSetting {

    public static final String PROPERTY = "zenbevio.server.url";

    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    private static final String BASE_URL = read();

    private ServerSetting() {
    }

    private static String read() {
        String url = System.getProperty(PROPERTY);
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** The base address, ending in "/". */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** The base address followed by the given path (without a leading "/"). */
    public static String url(String path) {
        return BASE_URL + path;
    }
}
