// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class GDTAdSdk {

    /**
     * Succeeds for a non-empty app id. This form of init has no callback, so an empty app id can
     * only be logged as a failure.
     */
    public static void init(Context context, String appId) {
        // Unlike the real SDK, this only logs and sets up no state; the placeholder ads never
        // check that init ran.
        if (context == null || TextUtils.isEmpty(appId)) {
            Log.e("GDTAdSdk", "init failed: empty app id");
        } else {
            Log.i("GDTAdSdk", "init ok, app id " + appId);
        }
    }
}
