// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * SDK entry. init answers on the main looper: success for a non-empty app id, fail otherwise.
 */
public final class TTAdSdk {

    /** Code given to fail() when the app id is missing. */
    static final int ERROR_APP_ID = 40009;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * The context is never read here, unlike the SDK, which needs it to set itself up.
     */
    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (config == null || TextUtils.isEmpty(config.mAppId)) {
                callback.fail(ERROR_APP_ID, "app id is empty");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
