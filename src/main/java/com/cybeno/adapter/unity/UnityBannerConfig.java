/*
 * Holds a banner's x and y pixel offset, used as the left and top margins of the banner box, both
 * 0 by default. build returns the instance the builder keeps editing.
 */
package com.cybeno.adapter.unity;

public class UnityBannerConfig {

    private int mX = 0;
    private int mY = 0;

    public int x() {
        return mX;
    }

    public int y() {
        return mY;
    }

    public static UnityBannerConfigBuilder newBuilder() {
        return new UnityBannerConfigBuilder();
    }

    public static class UnityBannerConfigBuilder {

        private final UnityBannerConfig mConfig = new UnityBannerConfig();

        public UnityBannerConfigBuilder position(int x, int y) {
            mConfig.mX = x;
            mConfig.mY = y;
            return this;
        }

        public UnityBannerConfig build() {
            return mConfig;
        }
    }
}
