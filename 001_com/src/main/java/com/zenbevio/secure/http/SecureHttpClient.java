package com.zenbevio.secure.http;

import com.zenbevio.secure.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP transport of the payment requests: a POST whose reply body is returned as a UTF-8
 * string, or null when the request could not be made or the server did not answer 200.
 */
public class SecureHttpClient {

    private static final String TAG = "SecureHttpClient";

    private static final String CHARSET = "UTF-8";

    private static final int CONNECT_TIMEOUT = 30 * 1000;

    private static final int READ_TIMEOUT = 60 * 1000;

    /**
     * POST of the parameters as an HTML form (application/x-www-form-urlencoded, UTF-8).
     */
    public static String postParams(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        if (null != params) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    String value = entry.getValue();
                    body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                            .append(URLEncoder.encode(null == value ? "" : value, CHARSET));
                }
            } catch (IOException e) {
                LogHelper.logError(TAG, e.getMessage(), e);
                return null;
            }
        }
        return post(url, "application/x-www-form-urlencoded;charset=utf-8", body.toString());
    }

    /**
     * POST of the JSON object as the request body (application/json, UTF-8).
     */
    public static String postJson(String url, JSONObject json) {
        return post(url, "application/json;charset=UTF-8", null == json ? "" : json.toString());
    }

    private static String post(String url, String contentType, String body) {
        HttpURLConnection conn = null;
        try {
            byte[] data = body.getBytes(CHARSET);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Accept-Charset", CHARSET);
            conn.setFixedLengthStreamingMode(data.length);

            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                LogHelper.logInfo(TAG, "HTTP " + status + " [" + url + "]");
                return null;
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            LogHelper.logError(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }
}
