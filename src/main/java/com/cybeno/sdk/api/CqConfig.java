/*
 * Holds the settings handed to CqSdk.init: ids, a pass-through string, feature flags, orientation,
 * exclusion lists and optional controller callbacks. A Builder creates one CqConfig up front and
 * routes each call through the static set and get helpers below, so the Builder path and direct
 * callers share one assignment path. build() returns that same instance, not a copy, and nothing
 * here validates or range-checks any value. Fields are public and are also read through same-named
 * accessor methods.
 */
package com.cybeno.sdk.api;

import com.cybeno.sdk.spi.CqPreloadCallback;
import com.cybeno.sdk.spi.CqPreloadController;
import com.cybeno.sdk.spi.CqPrivacyController;

import java.util.ArrayList;

/**
 * 配置类
 */
public class CqConfig {

    // int
    public int orientation = 0;

    // List
    public final ArrayList<Integer> excludeHooks = new ArrayList<>();
    /**
     * Both final lists start empty and only grow: the Builder appends every argument, duplicates
     * included, and nothing here removes entries.
     */
    public final ArrayList<Integer> excludeChannelNumbers = new ArrayList<>();

    // String
    public String appId;
    public String uid;
    public String extra;

    // boolean
    public boolean debuggable;
    /**
     * Unlike the other booleans, which default to false, this flag starts true, so it stays on
     * unless cityBlacklist(false) is called.
     */
    public boolean cityBlacklist = true;
    public boolean preload;

    /**
     * All three controllers start null and stay null unless the Builder or a static setter stores
     * one, so their accessors can return null.
     */
    public CqPrivacyController privacyController = null;
    public CqPreloadController preloadController = null;
    public CqPreloadCallback preloadCallback = null;

    // constructor
    public CqConfig() {
    }

    /**
     * Each call makes a new Builder holding its own new CqConfig, so configs from separate
     * builders never share state.
     */
    public static Builder NewBuilder() {
        return new Builder();
    }

    // 建造者模式
    public static class Builder {
        /**
         * The one config every Builder method mutates; since build() returns this same object,
         * calling more Builder methods after build() still changes the config already returned.
         */
        public final CqConfig config = new CqConfig();

        /**
         * 设置 app id
         */
        public Builder appId(String appId) {
            setAppId(config, appId);
            return this;
        }

        /**
         * 设置 uid
         */
        public Builder uid(String uid) {
            setUid(config, uid);
            return this;
        }

        /**
         * 开启debug模式
         */
        public Builder debuggable(boolean enable) {
            setDebuggable(config, enable);
            return this;
        }

        /**
         * load预加载
         */
        public Builder preload(boolean preload) {
            setPreload(config, preload);
            return this;
        }

        /**
         * 开启城市流量控制
         */
        public Builder cityBlacklist(boolean cityBlacklist) {
            setCityBlacklist(config, cityBlacklist);
            return this;
        }

        /**
         * 屏幕方向
         *
         * @see CqSdk#ORIENTATION_PORTRAIT #ORIENTATION_LANDSCAPE #ORIENTATION_UNSPECIFIED
         */
        public Builder orientation(int orientation) {
            // Any int is stored as is; the intended values are CqSdk.ORIENTATION_UNSPECIFIED 0,
            // ORIENTATION_PORTRAIT 1 and ORIENTATION_LANDSCAPE 2.
            setOrientation(config, orientation);
            return this;
        }

        /**
         * hook（建议使用excludeChannels(int ...)），无效果
         *
         * @deprecated
         */
        @Deprecated
        public Builder hook(boolean enable) {
            return this;
        }

        /**
         * 自定义透传字段
         */
        public Builder extra(String extra) {
            setExtra(config, extra);
            return this;
        }

        /**
         * 排除某些渠道
         */
        public Builder excludeChannels(int... channelNumbers) {
            // With no arguments nothing is added; excludeChannels(1, 4, 1) appends 1, 4, 1 in that
            // order, keeping the duplicate, and a null array makes the for-each throw
            // NullPointerException.
            for (int channelNumber : channelNumbers) {
                getExcludeChannelNumbers(config).add(channelNumber);
            }

            return this;
        }

        /**
         * 排除hook广告
         *
         * @deprecated 请使用excludeChannels(int ...)
         */
        @Deprecated
        public Builder excludeHooks(int... hooks) {
            // Same append-only loop as excludeChannels, but into the separate excludeHooks list;
            // the two lists are never merged here.
            for (int hook : hooks) {
                getExcludeHooks(config).add(hook);
            }

            return this;
        }

        /**
         * 隐私控制
         *
         * @See CqPrivacyController
         */
        public Builder privacyController(CqPrivacyController controller) {
            setPrivacyController(config, controller);
            return this;
        }

        /**
         * 预加载控制
         *
         * @See CqPreloadController
         */
        public Builder preloadController(CqPreloadController controller) {
            setPreloadController(config, controller);
            return this;
        }

        /**
         * 预加载回调
         *
         * @See CqPreloadCallback
         */
        public Builder preloadCallback(CqPreloadCallback callback) {
            setPreloadCallback(config, callback);
            return this;
        }

        /**
         * Create config
         */
        public CqConfig build() {
            // No checks run here, so appId and uid are still null if their Builder methods were
            // never called.
            return config;
        }
    }

    //
    // Get & Set
    //
    public static String setAppId(CqConfig config, String appId) {
        // Each static setter writes the field and then returns the stored value, so the result
        // always equals the argument just passed.
        config.appId = appId;
        return config.appId;
    }

    public static String setUid(CqConfig config, String uid) {
        config.uid = uid;
        return config.uid;
    }

    public static String setExtra(CqConfig config, String extra) {
        config.extra = extra;
        return config.extra;
    }

    public static boolean setDebuggable(CqConfig config, boolean enable) {
        config.debuggable = enable;
        return config.debuggable;
    }

    public static boolean setPreload(CqConfig config, boolean preload) {
        config.preload = preload;
        return config.preload;
    }

    public static boolean setCityBlacklist(CqConfig config, boolean cityBlacklist) {
        config.cityBlacklist = cityBlacklist;
        return config.cityBlacklist;
    }

    public static int setOrientation(CqConfig config, int orientation) {
        config.orientation = orientation;
        return config.orientation;
    }

    public static CqPrivacyController setPrivacyController(CqConfig config, CqPrivacyController controller) {
        config.privacyController = controller;
        return config.privacyController;
    }

    public static CqPreloadController setPreloadController(CqConfig config, CqPreloadController controller) {
        config.preloadController = controller;
        return config.preloadController;
    }

    public static CqPreloadCallback setPreloadCallback(CqConfig config, CqPreloadCallback callback) {
        config.preloadCallback = callback;
        return config.preloadCallback;
    }

    /**
     * Returns the live list itself, so elements added through it show up in
     * excludeChannelNumbers(); the raw ArrayList return type drops the Integer element type.
     */
    public static ArrayList getExcludeChannelNumbers(CqConfig config) {
        return config.excludeChannelNumbers;
    }

    public static ArrayList getExcludeHooks(CqConfig config) {
        return config.excludeHooks;
    }

    /**
     * Instance accessors return whatever is stored, null included for strings that were never set.
     */
    public String appId() {
        return appId;
    }

    public String uid() {
        return uid;
    }

    public String extra() {
        return extra;
    }

    public boolean debuggable() {
        return debuggable;
    }

    public boolean preload() {
        return preload;
    }

    public boolean cityBlacklist() {
        return cityBlacklist;
    }

    public int orientation() {
        return orientation;
    }

    /**
     * Returns the live mutable list, so a caller's changes alter this config directly.
     */
    public ArrayList<Integer> excludeHooks() {
        return excludeHooks;
    }

    public ArrayList<Integer> excludeChannelNumbers() {
        return excludeChannelNumbers;
    }

    public CqPrivacyController privacyController() {
        return privacyController;
    }

    public CqPreloadController preloadController() {
        return preloadController;
    }

    public CqPreloadCallback preloadCallback() {
        return preloadCallback;
    }

}
