/*
 * Names an ad placement by id, which UnityAdManager copies into a CqPos, plus an optional banner
 * offset. id defaults to an empty string; a null bannerConfig leaves the banner margins at zero.
 */
package com.cybeno.adapter.unity;

public class UnityPos {

    private String mId = "";
    private UnityBannerConfig mBannerConfig;

    public String id() {
        return mId;
    }

    public UnityBannerConfig bannerConfig() {
        return mBannerConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final UnityPos mPos = new UnityPos();

        public Builder id(String id) {
            mPos.mId = id;
            return this;
        }

        public Builder bannerConfig(UnityBannerConfig bannerConfig) {
            mPos.mBannerConfig = bannerConfig;
            return this;
        }

        public UnityPos build() {
            return mPos;
        }
    }
}
