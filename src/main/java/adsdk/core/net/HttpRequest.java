/*
 * Fluent description of an HTTP call: method, default headers, content type, URL, query parameters
 * and an optional body. It is built with get() or post() and the setters, then run synchronously
 * through execute(), which hands it to HttpExecutor, or asynchronously through send(), which hands
 * it to VolleyHelper with a parser class and a callback. The constructor reads SdkContext options
 * to build the User-Agent, so SdkContext.init must have run first.
 */
package adsdk.core.net;

import android.text.TextUtils;

import adsdk.core.ResultCallback;

import com.cybeno.sdk.support.network.Method;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class HttpRequest {

    public final Method method;
    public final RequestHeaders headers;
    public String contentType = "application/x-www-form-urlencoded; charset=UTF-8";

    public String url;
    public byte[] body;
    public Map<String, String> queryParams;
    public Map<String, String> bodyParams;

    /**
     * Creates the map on demand and returns it, so callers must keep the return value. Empty keys
     * are dropped, and null or empty values are stored as "".
     */
    public static Map<String, String> putParam(Map<String, String> params, String key, String value) {
        if (params == null) params = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(value)) value = "";
            params.put(key, value);
        }
        return params;
    }


    public HttpRequest(Method method) {
        this.method = method;
        this.headers = RequestHeaders.defaultHeaders();
    }

    public static HttpRequest get() {
        return new HttpRequest(Method.GET);
    }

    public static HttpRequest post() {
        return new HttpRequest(Method.POST);
    }


    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * getUrl later joins these parameters onto url through Method.joinParams.
     */
    public HttpRequest addParam(String key, String value) {
        queryParams = putParam(queryParams, key, value);
        return this;
    }

    public HttpRequest setBody(byte[] body) {
        // Copies the array, so later changes to the caller's array do not alter the request. A
        // null body throws NullPointerException.
        this.body = new byte[body.length];
        System.arraycopy(body, 0, this.body, 0, body.length);
        return this;
    }

    public HttpRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public int getMethodValue() {
        return method.value();
    }

    public String getUrl() {
        return Method.joinParams(url, queryParams);
    }

    public HttpResponse execute() {
        return new HttpExecutor().execute(this);
    }

    public <T extends JsonParser> void send(Class<T> clazz, ResultCallback<T> callback) {
        new VolleyHelper().enqueue(this, clazz, callback);
    }

}
