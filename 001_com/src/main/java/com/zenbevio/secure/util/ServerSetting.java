package com.zenbevio.secure.util;

/**
 * The one server setting: the base address (scheme, host, port, ending in "/") of the payment
 * server. Every server URL of the SDK is built from it.
 * <p>
 * Read from the system property {@value #PROPERTY} where a URL is built (the API URL holders
 * build theirs once, at the first request); without it the default below is used. A start or
 * test that runs its own server sets the property, e.g. to http://127.0.0.1:PORT/, before the
 * first request.
 */
public final class ServerSetting {

    public static final String PROPERTY = "zenbevio.server.url";

    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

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
        return read();
    }

    /** The base address followed by the given path (without a leading "/"). */
    public static String url(String path) {
        return read() + path;
    }

    /**
     * A server address that the code names (a web page, a fixed host or IP), moved onto the
     * setting: its scheme, host and port become the base address, its path and query stay. A
     * coded address (no "scheme://", never decoded) gives the base address itself. Without the
     * setting the code's own value is kept.
     */
    public static String at(String codeUrl) {
        if (codeUrl == null || System.getProperty(PROPERTY, "").trim().length() == 0) {
            return codeUrl;
        }
        int scheme = codeUrl.indexOf("://");
        if (scheme < 0) {
            return read();
        }
        int path = codeUrl.indexOf('/', scheme + 3);
        String origin = read().substring(0, read().length() - 1);
        return path < 0 ? origin : origin + codeUrl.substring(path);
    }
}
