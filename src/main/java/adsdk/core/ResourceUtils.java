/*
 * Resolves string resources through the context held by SdkContext, which must be set first.
 */
package adsdk.core;

import android.content.Context;

public class ResourceUtils {

    public static Context getContext() {
        return SdkContext.getContext();
    }


    public static String getString(int id) {
        return getContext().getString(id);
    }
}
