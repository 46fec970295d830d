/*
 * Holds the header map. defaultHeaders sets User-Agent to the system http.agent value, with
 * Options.userAgent appended after a space when it is non-empty.
 */
package adsdk.core.net;

import android.text.TextUtils;

import adsdk.core.SdkContext;

import java.util.HashMap;

public class RequestHeaders {

    public HashMap<String, String> headers;

    public static RequestHeaders defaultHeaders() {
        RequestHeaders requestHeaders = new RequestHeaders();
        requestHeaders.headers = new HashMap<>();

        String systemUA = System.getProperty("http.agent");
        // getOptions returns null until SdkContext.init has run, and this line then throws
        // NullPointerException.
        String customUA = SdkContext.getOptions().userAgent;
        String ua = !TextUtils.isEmpty(customUA) ? systemUA + " " + customUA : systemUA;
        return requestHeaders.put("User-Agent", ua);
    }

    public RequestHeaders put(String key, String value) {
        // putParam drops empty keys and stores null values as "". The map already exists here, so
        // the return value is not needed.
        HttpRequest.putParam(headers, key, value);
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

}
