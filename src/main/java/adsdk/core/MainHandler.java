/*
 * Holds one Handler bound to the main looper, created by init. Before init runs, post and
 * postDelayed do nothing and return false; after that they return what Handler reports.
 */
package adsdk.core;

import android.content.Context;
import android.os.Handler;

public class MainHandler {

    public static Handler handler;

    public static void init(Context appContext) {
        handler = new Handler(appContext.getMainLooper());
    }

    public static boolean post(Runnable runnable) {
        if (handler != null)
            return handler.post(runnable);
        return false;
    }

    public static boolean postDelayed(Runnable runnable, long delay) {
        if (handler != null)
            return handler.postDelayed(runnable, delay);
        return false;
    }

}
