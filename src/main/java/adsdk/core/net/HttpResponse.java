/*
 * Holds the result of a synchronous HTTP call (status, headers, raw bytes), filled through
 * chaining setters. parseResult turns a JSON body into an AlResult: it builds a parser for the
 * given class through ParserFactory and lets the parser decide, from the HTTP status and the JSON,
 * whether the call succeeded. It then either parses the data or builds a failed result carrying
 * the server's code and message.
 */
package adsdk.core.net;

import adsdk.core.ParserFactory;
import adsdk.core.ResourceUtils;
import adsdk.core.StringUtils;

import com.cybeno.sdk.R;
import com.cybeno.sdk.support.AlResult;
import com.cybeno.sdk.support.ChainedMap;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class HttpResponse {

    static {
        new ChainedMap<Integer, Integer>()
                .chain(AlResult.NETWORK_ERROR_AUTH_FAILURE, R.string.cqad_network_error_auth_failure)
                .chain(AlResult.NETWORK_ERROR_CLIENT_ERROR, R.string.cqad_network_error_client)
                .chain(AlResult.NETWORK_ERROR_NO_CONNECTION, R.string.cqad_network_error_no_connection)
                .chain(AlResult.NETWORK_ERROR_ERROR_NETWORK, R.string.cqad_network_error_network)
                .chain(AlResult.NETWORK_ERROR_PARSE_RESPONSE, R.string.cqad_network_error_parse)
                .chain(AlResult.NETWORK_ERROR_SERVER_ERROR, R.string.cqad_network_error_server)
                .chain(AlResult.NETWORK_ERROR_TIMEOUT, R.string.cqad_network_error_timeout);
    }

    public HttpResponse setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public HttpResponse setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpResponse setContent(byte[] content, long len) {
        this.content = content;
        this.contentLength = len;
        return this;
    }

    public HttpResponse setHttpStatus(int code) {
        this.httpStatus = code;
        return this;
    }

    // ---------------------------------------------

    public int resultCode;
    public int httpStatus;
    public Map<String, String> headers;
    public byte[] content;
    public long contentLength = 0;

    public final int getHttpStatus() {
        return httpStatus;
    }

    @Override
    public String toString() {
        return "Response{" +
                "mStatusCode=" + resultCode +
                ", mHeaders=" + headers +
                ", mContentLength=" + contentLength +
                '}';
    }

    /**
     * A missing parser or JSON root gives a failed result with NETWORK_ERROR_OTHER and the
     * parse-error string.
     */
    public static <T extends JsonParser> AlResult<T> parseResult(int httpStatusCode, JSONObject rootNode, Class<T> clazz) {
        T parser = ParserFactory.createParser(clazz);
        if (parser == null || rootNode == null)
            return new AlResult<T>(AlResult.NETWORK_ERROR_OTHER, false, R.string.cqad_network_error_parse);
        // Takes "message" whenever that key exists, even if it is empty, and otherwise "msg". For
        // example, {"msg":"ok"} gives "ok".
        String message = rootNode.has("message") ? rootNode.optString("message", "") : rootNode.optString("msg", "");

        if (parser.checkResponse(httpStatusCode, rootNode)) {
            // Parses the "result" object when present, otherwise the whole root. For example,
            // {"code":0,"result":{...}} passes only the inner object. The success code is the
            // root's "code", or 0 if it is absent.
            JSONObject dataNode = rootNode.optJSONObject("result");
            dataNode = dataNode != null ? dataNode : rootNode;
            parser.parseData(dataNode); // 返回失败的结果 不进行数据解析
            return new AlResult<T>(rootNode.optInt("code"), true, message, parser);
        } else {
            // On failure, a present, non-null "code" is used (optInt gives 0 if it is not
            // numeric); otherwise the code is NETWORK_ERROR_OTHER. An empty message is replaced by
            // the generic error string.
            int errorCode = !rootNode.isNull("code") ? rootNode.optInt("code") : AlResult.NETWORK_ERROR_OTHER;
            String errorMsg = !StringUtils.allNotEmpty(message) ?
                    ResourceUtils.getString(R.string.cqad_network_error_normal) : message;

            return new AlResult<T>(errorCode, false, errorMsg);
        }
    }

    public HttpResponse setFromCache(boolean fromCache) {
        return this;
    }
}
