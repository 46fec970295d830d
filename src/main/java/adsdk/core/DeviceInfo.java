/*
 * Collects device and connection details for the SDK: a per-install identifier kept in PrefsStore,
 * the SIM subscriber ID, the Wi-Fi MAC address and a coarse network type label, plus static OS
 * version and model strings. The identifier, subscriber ID and MAC address are memoized in public
 * static fields. Only a non-empty cached value skips the system lookup, so an empty value is
 * looked up again on the next call. The system lookups read SdkContext.getContext(), so the
 * application context must be set through SdkContext.Options before these methods run.
 */
package adsdk.core;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.prefs.PrefsStore;

import java.util.UUID;

@SuppressWarnings("ALL")
public class DeviceInfo {

    public static final String osVersion = android.os.Build.VERSION.RELEASE;

    /**
     * Memoized result of getDeviceId. Null or empty means it has not been loaded yet.
     */
    public static String deviceId;
    public static String deviceIdKey = "device_id";

    public static String cachedSubscriberId;
    public static String cachedMacAddress;
    private static final String osVersionCode = "" + Build.VERSION.SDK_INT;
    private static final String model = Build.MODEL;

    /**
     * Checks the in-memory copy first, then the preference stored under deviceIdKey. Only when
     * both are empty does it generate a random UUID and store it, so the same value survives
     * process restarts until the preference is cleared.
     */
    public static String getDeviceId() {

        if (StringUtils.allNotEmpty(deviceId))
            return deviceId;

        deviceId = PrefsStore.open().get(deviceIdKey, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PrefsStore.save(deviceIdKey, deviceId);
        }
        return deviceId;
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted, the telephony service is
     * missing, the call throws or it returns null. That empty result is cached too, but the cache
     * check tests for emptiness, so the lookup runs again on the next call.
     */
    public static String getSubscriberId() {
        // 技术上来说，它是SIM卡上嵌入的某种用户身份ID，所以有时被用来做为对用户身份的实际验证。
        if (!TextUtils.isEmpty(cachedSubscriberId)) {
            return cachedSubscriberId;
        }
        TelephonyManager tm = (TelephonyManager) SdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = "";
        try {
            // PermissionUtils.checkPermissions returns true below Marshmallow, so on those
            // releases no runtime check happens. Any Throwable, including a SecurityException, is
            // swallowed and leaves the empty string.
            if (PermissionUtils.checkPermissions(Manifest.permission.READ_PHONE_STATE) && tm != null)
                subscriberId = tm.getSubscriberId();
        } catch (Throwable ignored) {
        }
        cachedSubscriberId = subscriberId != null ? subscriberId : "";
        return cachedSubscriberId;
    }


    /**
     * Maps the connection to WIFI, 2G, 3G, 4G, MOBILE or NO NETWORK. Wi-Fi wins whenever its state
     * is CONNECTED or CONNECTING, even if mobile is also up. An available active network where
     * neither Wi-Fi nor mobile is connected or connecting falls through to NO NETWORK.
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) SdkContext.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "NO NETWORK";
        }
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING))
                    return "WIFI";
            }
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.getState() != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED || mobileInfo.getState() == NetworkInfo.State.CONNECTING)) {
                switch (mobileInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    // Subtype codes not listed above are classed by subtype name. For example, a
                    // code missing from the list whose name is "WCDMA" still yields 3G; any other
                    // name yields MOBILE.
                    default:
                        String subtypeName = mobileInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        }
                        return "MOBILE";
                }
            }
        }
        return "NO NETWORK";
    }

    /**
     * Same caching pattern as getSubscriberId. A missing WifiManager, connection info or MAC gives
     * an empty string, and an empty cache makes the next call ask WifiManager again.
     */
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        WifiManager manager = (WifiManager) SdkContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = null;
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();

            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }
        cachedMacAddress = macAddress != null ? macAddress : "";
        return cachedMacAddress;
    }
}
