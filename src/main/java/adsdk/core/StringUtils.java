/*
 * Returns true only if the array is non-null and every entry is non-null and non-empty. An empty
 * array gives true.
 */
package adsdk.core;

import android.text.TextUtils;

public class StringUtils {
    public static boolean allNotEmpty(CharSequence... entries) {
        if (entries == null) return false;
        for (CharSequence entry : entries) {
            if (TextUtils.isEmpty(entry)) return false;
        }
        return true;
    }
}
