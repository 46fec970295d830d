// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

/**
 * Init settings. Only the app id is checked by this stand-in.
 */
public class TTAdConfig {

    final String mAppId;
    final String mAppName;
    final boolean mUseMediation;

    TTAdConfig(Builder builder) {
        mAppId = builder.mAppId;
        mAppName = builder.mAppName;
        mUseMediation = builder.mUseMediation;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;
        private boolean mUseMediation;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            mUseMediation = useMediation;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
