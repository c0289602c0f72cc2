/*
 * Downloads a URL to a file with one HTTP GET and reports the outcome as a boolean instead of
 * throwing. download builds a client, routes it through the system proxy when the active network
 * is not WiFi, asks for gzip, and checks for a 200 status. It then streams the body into the
 * destination, decompressing it if the server gzipped it and creating parent directories first.
 * Any failure returns false, and a failed write deletes the partial file.
 */
package com.zenbevio.secure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;

import com.zenbevio.secure.http.HttpClientFactory;

/**
 * 通过 HTTP 下载文件，支持 gzip 压缩及非 WiFi 网络下的代理
 *
 */
public class HttpDownloader {

    /**
     * Sent on every request, but the server may ignore it; the body is only decompressed when the
     * response's Content-Encoding lists gzip.
     */
    private static final Header ACCEPT_ENCODING_GZIP = new BasicHeader("Accept-Encoding", "gzip");

    /**
     * Used only by applyProxy, to look up the connectivity service and the system proxy settings.
     */
    private final Context appContext;

    public HttpDownloader(Context context) {
        appContext = context;
    }

    public boolean download(String url, File destination) {
        try {
            HttpClient httpClient = HttpClientFactory.create();
            // Redirects are followed, so a moved URL still reaches the 200 check below instead of
            // failing on a 3xx status.
            HttpClientParams.setRedirecting(httpClient.getParams(), true);
            HttpUriRequest request = new HttpGet(url);
            // The proxy must be set on the request params before execute, because the route is
            // chosen when the request runs.
            applyProxy(request);
            request.addHeader(ACCEPT_ENCODING_GZIP);
            HttpResponse response = httpClient.execute(request);
            StatusLine updateStatus = response.getStatusLine();
            if (updateStatus == null) {
                httpClient.getConnectionManager().shutdown();
                return false;
            }
            int status = updateStatus.getStatusCode();
            // Any status other than 200, including 206 or 304, counts as failure and shuts down
            // the connection manager before returning.
            if (status != HttpStatus.SC_OK) {
                httpClient.getConnectionManager().shutdown();
                return false;
            }

            try {
                saveResponseToFile(response, destination);
                return true;
            } catch (IOException e) {
                // A partially written file is deleted, so a false result does not leave a
                // truncated download in place.
                if (null != destination && destination.exists()) {
                    destination.delete();
                }
                return false;
            }
        } catch (ClientProtocolException e) {
            return false;
        } catch (IOException e) {

        } catch (RuntimeException e) {

        }

        // Reached when the request itself failed with an I/O or runtime error; these are swallowed
        // just like the protocol error.
        return false;
    }

    /**
     * The system proxy becomes the request's default route only when there is an active non-WiFi
     * network, a proxy host and a non-negative port. With no active network, on WiFi, or without
     * proxy settings, the request goes direct.
     */
    private void applyProxy(HttpUriRequest request) {
        ConnectivityManager connectivity = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (null == connectivity ? null : connectivity
                .getActiveNetworkInfo());

        if (null == networkInfo
                || ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return;
        }
        String proxyHost = Proxy.getHost(appContext);
        if (null == proxyHost) {
            return;
        }
        int proxyPort = Proxy.getPort(appContext);
        if (proxyPort < 0) {
            return;
        }
        HttpHost host = new HttpHost(proxyHost, proxyPort);
        ConnRouteParams.setDefaultProxy(request.getParams(), host);
    }

    private static void saveResponseToFile(HttpResponse response,
                                           File destination) throws IOException {
        InputStream is = null;
        try {
            is = getResponseStream(response);
            // Missing parent directories are created before saving, so a destination inside a new
            // folder can be written.
            File targetDirectory = destination.getParentFile();
            if (null != targetDirectory && !targetDirectory.exists()) {
                targetDirectory.mkdirs();
            }
            FileSaver.save(is, destination);
        } finally {
            // The response stream is closed even when saving throws, and the exception still
            // propagates to download.
            if (null != is) {
                is.close();
            }
        }
    }

    private static InputStream getResponseStream(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // Example: Content-Encoding "gzip" gives the element gzip and a GZIPInputStream; "deflate"
        // or a missing header returns the raw content stream.
        return hasHeaderElement(entity.getContentEncoding(), "gzip") ? decompressStream(entity)
                : entity.getContent();
    }

    /**
     * Can be called on its own. It returns null if the entity has no content and the raw stream if
     * there is no Content-Encoding value. It wraps the stream in a GZIPInputStream when the value
     * contains gzip anywhere, for example "x-gzip".
     */
    public static InputStream decompressStream(HttpEntity entity) throws IOException {
        InputStream inputStream = null;
        if ((inputStream = entity.getContent()) == null) {
            return inputStream;
        }
        Header header = entity.getContentEncoding();
        if (null == header) {
            return inputStream;
        }
        String contentEncoding = header.getValue();
        if (null == contentEncoding) {
            return inputStream;
        }
        if (contentEncoding.contains("gzip")) {
            inputStream = new GZIPInputStream(inputStream);
        }
        return inputStream;
    }

    /**
     * Names are matched exactly and case-sensitively, so "gzip, deflate" matches gzip but "GZIP"
     * does not; a null header or a null element gives false.
     */
    private static boolean hasHeaderElement(Header hdr, String element) {
        if (hdr == null || element == null) {
            return false;
        }
        for (HeaderElement ele : hdr.getElements()) {
            if (element.equals(ele.getName())) {
                return true;
            }
        }
        return false;
    }
}
