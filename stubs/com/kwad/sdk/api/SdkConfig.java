// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

/**
 * Init settings built by {@link Builder}.
 */
public class SdkConfig {
    final String appId;
    final boolean showNotification;
    final KsInitCallback initCallback;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        showNotification = builder.showNotification;
        initCallback = builder.initCallback;
    }

    /**
     * Keeps only these three settings, whereas the real SDK builder also takes an app name and a
     * debug flag.
     */
    public static class Builder {
        private String appId;
        private boolean showNotification;
        private KsInitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder showNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
