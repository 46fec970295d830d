/*
 * Sends HttpRequest descriptions through a shared Volley queue and hands typed results to a
 * ResultCallback. enqueue wraps each request in ApiRequest, which gives Volley the method, URL,
 * headers, params or raw body, and content type, and sets the shared retry policy. On success
 * Volley calls parseNetworkResponse, which turns the bytes into a JSONObject and records the
 * status. It then calls deliverResponse, which builds the typed result with
 * HttpResponse.parseResult. Any failure, including JSON that cannot be parsed, goes to the error
 * listener, where toResult maps the Volley error class to an AlResult code and message resource.
 */
package adsdk.core.net;

import adsdk.core.ResultCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cybeno.sdk.R;
import com.cybeno.sdk.support.AlResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHelper {

    /**
     * Returns at once; the listener is called later, once Volley delivers a response or an error.
     */
    public <T extends JsonParser> void enqueue(HttpRequest request, Class<T> responseCls, ResultCallback<T> listener) {
        NetworkInitializer.requestQueue.add(new ApiRequest<>(request, responseCls, listener));
    }

    public static class ApiRequest<T extends JsonParser> extends Request<JSONObject>{

        public final ResultCallback<T> listener;
        public final HttpRequest request;
        public final Class<T> responseType;
        /**
         * Written in parseNetworkResponse and read in deliverResponse, which Volley calls only
         * after parsing succeeds.
         */
        public int statusCode;
        public ApiRequest(final HttpRequest request, final Class<T> responseCls, final ResultCallback<T> listener) {
            super(request.getMethodValue(), request.getUrl(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors never reach deliverResponse, so this is the only callback on failure.
                    // The mapped result is wrapped in a new AlResult.
                    listener.onResult(new AlResult<>(toResult(error)));
                }
            });
            this.request = request;
            responseType = responseCls;
            this.listener = listener;
            setRetryPolicy(NetworkInitializer.retryPolicy);
        }

        @Override
        public synchronized void deliverResponse(JSONObject response) {
            if (listener != null) {
                AlResult<T> result = HttpResponse.parseResult(statusCode,response,responseType);
                listener.onResult(result);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            // Returns a new map, so changes Volley makes to it don't reach the map from
            // request.getHeaders().
            return new HashMap<String, String>(request.getHeaders());
        }

        @Override
        public Map<String, String> getParams() {
            return request.getBodyParams();
        }

        // A body set through setBody is sent as is, with its content type; otherwise the params.
        @Override
        public byte[] getBody() throws AuthFailureError {
            return request.body != null ? request.body : super.getBody();
        }

        @Override
        public String getBodyContentType() {
            return request.contentType;
        }

        @Override
        public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String json;
                // An empty body becomes an empty JSON object, so a reply with no content, such as
                // a 204, still parses as a success.
                if(response.data.length == 0) {
                    json = "{}";
                } else {
                    // The charset comes from the Content-Type header and falls back to UTF-8 when
                    // none is given.
                    json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                }
                // Set before the JSON is parsed, so the field also changes when a JSONException
                // follows, even though no response is delivered.
                statusCode = response.statusCode;
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                // Both failures become a ParseError, which toResult reports as
                // NETWORK_ERROR_PARSE_RESPONSE.
                return Response.error(new ParseError(e));
            }
        }

    }

    public static AlResult<?> toResult(VolleyError error){
        error.printStackTrace();
        // Order matters: in Volley, ClientError extends ServerError and NoConnectionError extends
        // NetworkError. The subclasses are checked first; reordering would report them under the
        // parent's code.
        if (error instanceof AuthFailureError){
            return new AlResult<>(AlResult.NETWORK_ERROR_AUTH_FAILURE,false,R.string.cqad_network_error_auth_failure);
        }else if (error instanceof ClientError){
            return new AlResult<>(AlResult.NETWORK_ERROR_CLIENT_ERROR,false, R.string.cqad_network_error_client);
        }else if (error instanceof NoConnectionError){
            return new AlResult<>(AlResult.NETWORK_ERROR_NO_CONNECTION,false, R.string.cqad_network_error_no_connection);
        } else if (error instanceof NetworkError){
            return new AlResult<>(AlResult.NETWORK_ERROR_ERROR_NETWORK,false, R.string.cqad_network_error_network);
        }else if (error instanceof ParseError){
            return new AlResult<>(AlResult.NETWORK_ERROR_PARSE_RESPONSE,false, R.string.cqad_network_error_parse);
        }else if (error instanceof ServerError){
            return new AlResult<>(AlResult.NETWORK_ERROR_SERVER_ERROR,false, R.string.cqad_network_error_server);
        }else if (error instanceof TimeoutError){
            return new AlResult<>(AlResult.NETWORK_ERROR_TIMEOUT,false, R.string.cqad_network_error_timeout);
        }else {
            return new AlResult<>(AlResult.NETWORK_ERROR_OTHER,false,R.string.cqad_network_error_normal);
        }
    }

}
