package app.ad.runtime;

import app.ad.config.NetworkInfo2;
import app.ad.config.PlacementConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide static settings and caches. Fields are public, so direct writes skip the setters'
 * clamping.
 */
public class SdkState {

    public static boolean enabled;
    public static boolean debug;
    public static int maxRetry;
    public static int logLevel;
    public static String appName = "";
    public static String appKey = "";
    public static long timeout;
    public static long requestInterval;
    public static long expireTime;
    public static int pageSize = 1;
    public static int threadCount = 1;
    public static String channel = "";
    public static String uid = "";

    public static void setEnabled(boolean enabled) {
        SdkState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setDebug(boolean debug) {
        SdkState.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setMaxRetry(int maxRetry) {
        // Stored as at least 1, e.g. 0 or -3 becomes 1.
        SdkState.maxRetry = Math.max(maxRetry, 1);
    }

    public static int getMaxRetry() {
        return maxRetry;
    }

    public static void log(String msg) {
        SdkState.uid = msg;
    }

    public static void setLogLevel(int logLevel) {
        SdkState.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setAppName(String appName) {
        SdkState.appName = appName;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppKey(String appKey) {
        SdkState.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setTimeout(long timeout) {
        SdkState.timeout = timeout;
    }

    public static long getTimeout() {
        return timeout;
    }

    public static void setRequestInterval(long requestInterval) {
        // Negative values are stored as 0.
        SdkState.requestInterval = Math.max(requestInterval, 0);
    }

    public static long getRequestInterval() {
        return requestInterval;
    }

    public static void setExpireTime(long expireTime) {
        // Negative values are stored as 0.
        SdkState.expireTime = Math.max(expireTime, 0);
    }

    public static long getExpireTime() {
        return expireTime;
    }

    public static void setPageSize(int pageSize) {
        // Not clamped; the initial value is 1.
        SdkState.pageSize = pageSize;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static void setThreadCount(int threadCount) {
        SdkState.threadCount = threadCount;
    }

    public static int getThreadCount() {
        return threadCount;
    }

    public static void setChannel(String channel) {
        SdkState.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Concurrent map keyed by channel number.
     */
    public static final Map<Integer, NetworkInfo2> networkMap = new ConcurrentHashMap<>();

    public static Map<Integer, NetworkInfo2> getNetworkMap() {
        return networkMap;
    }

    public static void addNetworks(List<NetworkInfo2> networks) {
        for (NetworkInfo2 item : networks) {
            // A later entry with the same channel replaces the earlier one. Channels missing from
            // the list stay.
            networkMap.put(item.channel, item);
        }
    }

    public static NetworkInfo2 getNetwork(Integer channel) {
        return networkMap.get(channel);
    }

    /**
     * The getters below return these live lists, not copies.
     */
    public static final List<Integer> loadedIds = new LinkedList<>();
    public static final List<Integer> preloadIds = new LinkedList<>();

    public static List<Integer> getLoadedIds() {
        return loadedIds;
    }

    public static List<Integer> getPreloadIds() {
        return preloadIds;
    }

    public static void addLoadedIds(List<Integer> ids) {
        // Appends without removing duplicates.
        loadedIds.addAll(ids);
    }

    public static void addPreloadIds(List<Integer> ids) {
        preloadIds.addAll(ids);
    }

    public static final Map<String, PlacementConfig> placements = new ConcurrentHashMap<>();

    public static Map<String, PlacementConfig> getPlacements() {
        return placements;
    }

    public static void setPlacements(List<PlacementConfig> placements) {
        // Replaces the whole map. Keys are ids as strings, e.g. id 7 is stored under "7"; with
        // duplicate ids the last one wins.
        SdkState.placements.clear();
        for (PlacementConfig item : placements) {
            SdkState.placements.put(String.valueOf(item.id), item);
        }
    }

}
