/*
 * Maps each HTTP method to its Volley code and opens plain HttpURLConnection requests. joinParams
 * first applies the optional cqad.server override and then appends the query.
 */
package com.cybeno.sdk.support.network;

import adsdk.core.net.HttpRequest;

import android.text.TextUtils;

import com.android.volley.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP methods, with the Volley code each maps to. Every request URL is built by joinParams.
 */
public enum Method {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    HEAD(Request.Method.HEAD);

    /**
     * When set (e.g. http://127.0.0.1:8765), every request goes to this base instead of the scheme
     * and host written in the code; path and query are kept.
     */
    public static final String SERVER_PROPERTY = "cqad.server";

    private final int value;

    Method(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Appends the URL-encoded params as a query, after "?" or "&" as the url already needs.
     */
    public static String joinParams(String url, Map<String, String> params) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            URI uri = URI.create(url);
            // Raw path and query keep their percent-encoding. With the property set to S, a url
            // with path /a/b and query x=1 becomes S/a/b?x=1, whatever scheme and host it had.
            url = server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        // A url that already has a query gets '&'. With params {k: v}, u?x=1 becomes u?x=1&k=v.
        // Each pair is followed by '&', and the last one is cut off on return.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return sb.substring(0, sb.length() - 1);
    }

    public HttpURLConnection openConnection(HttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setRequestMethod(name());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the request's own headers, so it replaces any Content-Type among them.
        conn.setRequestProperty("Content-Type", request.contentType);
        if (request.body != null) {
            // doOutput must be true before getOutputStream is called. Without a body the
            // connection is returned before it has connected.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.body);
            }
        }
        return conn;
    }
}
