/*
 * Permission and activity helpers that read the context from SdkContext, so that context must be
 * set first.
 */
package adsdk.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    /**
     * Returns true only if no listed permission is PERMISSION_DENIED. Below Marshmallow it returns
     * true without checking, and an empty argument list also gives true.
     */
    public static boolean checkPermissions(final String... permissions) {
        if (isAtLeastMarshmallow()) {
            for (final String permission : permissions) {
                if (!(ActivityCompat.checkSelfPermission(SdkContext.getContext(), permission) != PackageManager.PERMISSION_DENIED))
                    return false;
            }
        }
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
