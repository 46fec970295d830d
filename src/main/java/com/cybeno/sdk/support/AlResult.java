/*
 * Carries an outcome code, a success flag, a message and optional typed data. Codes 0 to 6 are
 * general states, and 181 to 188 are network failures that isNetworkError tests as one range. OK
 * and BAD are shared presets without data. The int-message constructors resolve an Android string
 * resource through the SDK context.
 */
package com.cybeno.sdk.support;

import adsdk.core.SdkContext;

import android.content.Context;

import java.io.Serializable;

public class AlResult<Data> implements Serializable {
    public static final int NETWORK_ERROR_AUTH_FAILURE = 181;   // Auth failure with the server.
    public static final int NETWORK_ERROR_CLIENT_ERROR = 182;   // 4xx client error.
    public static final int NETWORK_ERROR_ERROR_NETWORK = 183;   // Generic network error.
    public static final int NETWORK_ERROR_NO_CONNECTION = 184;   // No internet connection.
    public static final int NETWORK_ERROR_PARSE_RESPONSE = 185;   // Error parsing response.
    public static final int NETWORK_ERROR_SERVER_ERROR = 186;   // 5xx server error.
    public static final int NETWORK_ERROR_TIMEOUT = 187;   // Connection timeout error.
    public static final int NETWORK_ERROR_OTHER = 188;   // Other network error.
    public static final int CANCELLED = 1;       // Cancelled.
    public static final int FAILED = 3;       // Failed.
    public static final int PROCESSING = 2;       // Processing.
    public static final int SUCCESS = 0;       // Success.
    public static final int TIMEOUT = 4;       // Timeout.
    public static final int ABORTED = 5;       // Aborted.
    public static final int UNKNOWN = 6;       // Unknown.
    /**
     * Shared presets for callers that only need a status and carry no data.
     */
    public static transient final AlResult<Void> OK = new AlResult<>(SUCCESS, true, "success");
    public static transient final AlResult<Void> BAD = new AlResult<>(FAILED, false, "failed");

    public final int code;
    public final String message;
    public final boolean success;
    /**
     * Marked transient, so Java serialization keeps the code, message and flag but drops the data.
     */
    public transient Data data;

    /**
     * Returns the fixed text "Unknown result" when the SDK context is absent, so resource-based
     * results can still be built.
     */
    public static String getString(int res) {
        Context context = SdkContext.getContext();
        if (context != null) {
            return context.getString(res);
        }
        return "Unknown result";
	}

    public AlResult(int code, boolean success, String message) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    public AlResult(int code, boolean success, int message) {
        this(code, success, getString(message));
    }

    /**
     * Copies the code, message and flag only; data stays null unless the two-argument form below
     * sets it.
     */
    public AlResult(AlResult<?> result) {
        this.code = result.code;
        this.message = result.message;
        this.success = result.success;
    }

    public AlResult(int code, boolean success, String description, Data data) {
        this(code, success, description);
        this.data = data;
    }

    public AlResult(int code, boolean success, int description, Data data) {
        this(code, success, description);
        this.data = data;
    }

    public AlResult(AlResult<?> rc, Data data) {
        this(rc);
        this.data = data;
    }

    public int code() {
        return this.code;
    }

    public final Data data() {
        return this.data;
    }

    /**
     * An inclusive range check: 181 (auth failure) through 188 (other) count, so 187 is a network
     * error while FAILED (3) is not.
     */
    public boolean isNetworkError() {
        return this.code >= NETWORK_ERROR_AUTH_FAILURE && this.code <= NETWORK_ERROR_OTHER;
    }

    public String message() {
        return this.message;
    }

    public boolean success() {
        return this.success;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, and appears as "null" when absent.
        return "Result{" +
                "mCode=" + this.code +
                ", mMessage='" + this.message + '\'' +
                ", mSuccess=" + this.success +
                ", mData=" + this.data +
                '}';
    }
}
