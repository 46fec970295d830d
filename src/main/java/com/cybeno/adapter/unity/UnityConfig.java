/*
 * Holds the settings that UnityAdManager.init copies into CqSdk's config: app id, preload, debug
 * and city filtering, which defaults to on. build returns the same instance the builder edits, so
 * setter calls after build still change that config.
 */
package com.cybeno.adapter.unity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class UnityConfig {

    // 应用 ID
    private String appId;
    // 是否预加载
    private boolean preload;
    // 是否开启debug
    private boolean debuggable;
    // 是否开启城市过滤
    private boolean cityBlacklist = true;
    // activity
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public String appId() {
        return appId;
    }

    public boolean preload() {
        return preload;
    }

    public boolean debuggable() {
        return debuggable;
    }

    public boolean cityBlacklist() {
        return cityBlacklist;
    }

    public Activity activity() {
        return activityRef.get();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final UnityConfig mConfig = new UnityConfig();

        public Builder activity(Activity activity) {
            mConfig.activityRef = new WeakReference<>(activity);
            return this;
        }

        public Builder appId(String appId) {
            mConfig.appId = appId;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            mConfig.debuggable = debuggable;
            return this;
        }

        public Builder cityBlacklist(boolean blacklist) {
            mConfig.cityBlacklist = blacklist;
            return this;
        }

        public Builder preload(boolean preload) {
            mConfig.preload = preload;
            return this;
        }

        public UnityConfig build() {
            return mConfig;
        }
    }
}
