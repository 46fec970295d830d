/*
 * Holds the SDK's runtime state in static fields: scalar settings with getters and setters, a
 * channel-to-network map, lists of excluded and initialized channel ids, and an id-to-placement
 * map. Nothing is stored per instance, so every reader shares the same values and later setter
 * calls overwrite earlier ones. Only maxRetry, preloadInterval and preloadDelay are clamped on the
 * way in; the other setters store what they are given.
 */
package app.ad.runtime;

import app.ad.config.NetworkConfig;
import app.ad.config.PlacementConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkState {

    public static boolean enabled;
    public static boolean preload;
    public static int maxRetry;
    public static int orientation;
    public static String extra = "";
    public static String deviceId = "";
    public static long appId;
    public static long preloadInterval;
    public static long preloadDelay;
    /**
     * flowCount and flowSubCount start at 1, matching the defaults SettingsResponse uses when its
     * reply omits them.
     */
    public static int flowCount = 1;
    public static int flowSubCount = 1;
    public static String city = "";
    public static String uid = "";

    public static void setEnabled(boolean enabled) {
        SdkState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setPreload(boolean preload) {
        SdkState.preload = preload;
    }

    public static boolean isPreload() {
        return preload;
    }

    public static void setMaxRetry(int maxRetry) {
        // Clamped to at least 1, so setMaxRetry(0) or setMaxRetry(-3) stores 1. Before any call,
        // the field is still 0.
        SdkState.maxRetry = Math.max(maxRetry, 1);
    }

    public static int getMaxRetry() {
        return maxRetry;
    }

    public static void setUid(String uid) {
        SdkState.uid = uid;
    }

    public static void setOrientation(int orientation) {
        SdkState.orientation = orientation;
    }

    public static int getOrientation() {
        return orientation;
    }

    public static void setExtra(String extra) {
        SdkState.extra = extra;
    }

    public static String getExtra() {
        return extra;
    }

    public static void setDeviceId(String deviceId) {
        SdkState.deviceId = deviceId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setAppId(long appId) {
        SdkState.appId = appId;
    }

    public static long getAppId() {
        return appId;
    }

    public static void setPreloadInterval(long preloadInterval) {
        // Negative values become 0, so -500 stores 0 while 500 is kept.
        SdkState.preloadInterval = Math.max(preloadInterval, 0);
    }

    public static long getPreloadInterval() {
        return preloadInterval;
    }

    public static void setPreloadDelay(long preloadDelay) {
        SdkState.preloadDelay = Math.max(preloadDelay, 0);
    }

    public static long getPreloadDelay() {
        return preloadDelay;
    }

    public static void setFlowCount(int flowCount) {
        SdkState.flowCount = flowCount;
    }

    public static int getFlowCount() {
        return flowCount;
    }

    public static void setFlowSubCount(int flowSubCount) {
        SdkState.flowSubCount = flowSubCount;
    }

    public static int getFlowSubCount() {
        return flowSubCount;
    }

    public static void setCity(String city) {
        SdkState.city = city;
    }

    public static String getCity() {
        return city;
    }

    /**
     * Keyed by each network's channel and backed by ConcurrentHashMap, which tolerates concurrent
     * reads and writes.
     */
    public static final Map<Integer, NetworkConfig> networkMap = new ConcurrentHashMap<>();

    public static Map<Integer, NetworkConfig> getNetworkMap() {
        return networkMap;
    }

    public static void addNetworks(List<NetworkConfig> networks) {
        // Entries are added without clearing the map, and a later config for a channel already
        // present replaces the earlier one; two configs with channel 3 leave only the second.
        for (NetworkConfig item : networks) {
            networkMap.put(item.channel, item);
        }
    }

    public static NetworkConfig getNetwork(Integer channel) {
        // Returns null for a channel that was never added.
        return networkMap.get(channel);
    }

    /**
     * Both are plain LinkedLists extended by addAll, so repeated ids are kept and nothing is
     * removed here. The getters hand out the live lists.
     */
    public static final List<Integer> excludedChannels = new LinkedList<>();
    public static final List<Integer> initedChannels = new LinkedList<>();

    public static List<Integer> getExcludedChannels() {
        return excludedChannels;
    }

    public static List<Integer> getInitedChannels() {
        return initedChannels;
    }

    public static void addExcludedChannels(List<Integer> ids) {
        excludedChannels.addAll(ids);
    }

    public static void addInitedChannels(List<Integer> ids) {
        initedChannels.addAll(ids);
    }

    public static final Map<String, PlacementConfig> placements = new ConcurrentHashMap<>();

    public static Map<String, PlacementConfig> getPlacements() {
        return placements;
    }

    public static void setPlacements(List<PlacementConfig> placements) {
        // Unlike addNetworks, this replaces the whole map: old placements are cleared first, then
        // each is keyed by String.valueOf(id). So id 12 is looked up as "12", and for a duplicate
        // id the last one wins.
        SdkState.placements.clear();
        for (PlacementConfig item : placements) {
            SdkState.placements.put(String.valueOf(item.id), item);
        }
    }

}
