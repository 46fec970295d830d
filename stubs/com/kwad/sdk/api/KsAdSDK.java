// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * SDK entry: init checks the app id, getLoadManager hands out the loader.
 */
public class KsAdSDK {
    /** Code given to onFail when the app id is empty. */
    static final int ERROR_APP_ID = 1;

    private static final KsLoadManager sLoadManager = new KsLoadManager();
    /** Application context from init; used for views built before the caller gives one. */
    static volatile Context sContext;

    /**
     * Succeeds for a non-empty app id and fails for an empty one; the result is posted on the
     * main looper.
     */
    public static void init(Context context, SdkConfig config) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        final KsInitCallback callback = config.initCallback;
        final boolean ok = !TextUtils.isEmpty(config.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail(ERROR_APP_ID, "appId is empty");
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
