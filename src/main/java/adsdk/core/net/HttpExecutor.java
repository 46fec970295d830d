/*
 * Runs one HTTP request over HttpURLConnection and packs the outcome into an HttpResponse. execute
 * opens the connection through the request's method and maps the status with toResultCode,
 * returning early on any error code. Otherwise it copies the headers, asks isBodyAllowed whether a
 * body can follow, and reads that body through openStream. Every exception becomes an AlResult
 * network error code instead of being thrown. The finally block closes the stream and disconnects
 * on every exit.
 */
package adsdk.core.net;

import com.cybeno.sdk.support.AlResult;
import com.cybeno.sdk.support.network.Method;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpExecutor {
    // HEAD requests and 1xx, 204 and 304 responses carry no body
    public static boolean isBodyAllowed(int method, int status) {
        // Example: a GET answered with 200 gives true; 150, 204 or 304 give false, and so does any
        // HEAD request whatever its status.
        return method != Method.HEAD.value()
                &&(100 > status || status >= HttpURLConnection.HTTP_OK)
                && status != HttpURLConnection.HTTP_NO_CONTENT
                && status != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    public HttpResponse execute(final HttpRequest request){
        HttpURLConnection conn;
        try {
            // Both an exception and a null return leave conn null, which gives a NO_CONNECTION
            // result before any status is read.
            conn=request.method.openConnection(request);
        }catch (Exception e){
            e.printStackTrace();
            conn = null;
        }
        if (conn == null) {
            return new HttpResponse().setResultCode(AlResult.NETWORK_ERROR_NO_CONNECTION);
        }

        InputStream in=null;
        ByteArrayOutputStream body=null;
        HttpResponse response=new HttpResponse();
        try {
            // getResponseCode returns -1 when the reply is not valid HTTP. toResultCode turns
            // that, and any 4xx or 5xx status, into a non-zero code, so only statuses it maps to 0
            // go on.
            int httpStatus=conn.getResponseCode();
            int resultCode=toResultCode(httpStatus);
            if (resultCode != 0) {
                return response.setResultCode(resultCode).setHttpStatus(httpStatus);
            }

            Map<String, String> headers = new HashMap<>();
            Iterator<Map.Entry<String, List<String>>> iterator = conn.getHeaderFields().entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                if (entry.getKey() != null) {
                    // Only the first value of each header is kept. The null key, which holds the
                    // status line, is skipped.
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }

            response.setHeaders(headers).setHttpStatus(httpStatus);

            if (!isBodyAllowed(request.method.value(),httpStatus)) {
                // With no body to read, the result is a success that carries only the headers and
                // the status.
                return response.setResultCode(0).setFromCache(true);
            }else {
                in = openStream(conn);
                // The error stream can be null, for example when the server sent no body, and that
                // case is reported as a network error.
                if (in == null) {
                    return response.setResultCode(AlResult.NETWORK_ERROR_ERROR_NETWORK);
                }else {
                    body=new ByteArrayOutputStream();
                    byte[] buf = new byte[16384];
                    // Copies the stream in 16 KB chunks until read returns -1. The length passed
                    // along is the Content-Length header, which is -1 when unknown.
                    for(int r;(r = in.read(buf)) != -1; body.write(buf, 0, r)) {}
                    return response.setContent(body.toByteArray(), conn.getContentLength()).setFromCache(true);
                }
            }
        }catch (UnknownHostException e){
            // UnknownHostException and SocketTimeoutException are both IOExceptions, so their
            // clauses must come before the IOException one to keep their own codes.
            e.printStackTrace();
            response.setResultCode(AlResult.NETWORK_ERROR_NO_CONNECTION);
            return response;
        }catch (SocketTimeoutException e){
            e.printStackTrace();
            response.setResultCode(AlResult.NETWORK_ERROR_TIMEOUT);
            return response;
        }catch (IOException e){
            e.printStackTrace();
            response.setResultCode(AlResult.NETWORK_ERROR_PARSE_RESPONSE);
            return response;
        }catch (Throwable th){
            th.printStackTrace();
            response.setResultCode(AlResult.NETWORK_ERROR_OTHER);
            return response;
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
                // This also runs after the early error returns, so the connection is released on
                // every path.
                conn.disconnect();
                if (body!=null){
                    body.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * getInputStream throws for error statuses. The error stream is then used instead, and it may
     * be null.
     */
    public final InputStream openStream(HttpURLConnection conn) {

        InputStream stream;
        try {
            stream = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            stream = conn.getErrorStream();
        }
        return stream;
    }

    /**
     * Example: 401 or 403 give AUTH_FAILURE, 404 gives CLIENT_ERROR, 503 gives SERVER_ERROR, and
     * -1 (no valid status) gives a network error. 200 or 302 give 0, meaning no error.
     */
    public static int toResultCode(int httpStatus){
        if (httpStatus!=-1) {
            switch (httpStatus) {
                case 401:
                case 403:
                    return AlResult.NETWORK_ERROR_AUTH_FAILURE;
                default:
                    if (httpStatus >= 400 && httpStatus <= 499) {
                        return AlResult.NETWORK_ERROR_CLIENT_ERROR;
                    } else if (httpStatus >= 500 && httpStatus <= 599) {
                        return AlResult.NETWORK_ERROR_SERVER_ERROR;
                    } else {
                        return 0;
                    }
            }
        }else {
            return AlResult.NETWORK_ERROR_ERROR_NETWORK;
        }
    }
}
