/*
 * Checks and requests a fixed set of four permissions: network state, external storage writing,
 * phone state and Wi-Fi state. Below API 23 (Build.VERSION_CODES.M) they count as granted and no
 * request is made. From then on, requestIfNeeded asks for the whole set whenever any one of them
 * is denied.
 */
package app.ads.load;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    /**
     * Requests permissions if needed.
     */
    public static void requestIfNeeded(Activity activity) {
        if (!hasPermissions(activity)) {
            if (needsRuntimePermission()) {
                // Request code 25 is handed back to the activity's onRequestPermissionsResult; the
                // result is not read in this class.
                activity.requestPermissions(PERMISSIONS, 25);
            }
        }
    }

    /**
     * Checks if the necessary permissions are granted.
     */
    public static boolean hasPermissions(Context context) {
        if (needsRuntimePermission()) {
            for (String permission : PERMISSIONS) {
                // One denied permission is enough to return false.
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Determines whether runtime permission handling is needed based on the Android version.
     */
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
