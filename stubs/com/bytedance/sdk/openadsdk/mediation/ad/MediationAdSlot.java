// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Mediation options of a request. Kept, but they change nothing in this stand-in.
 */
public class MediationAdSlot {

    private final boolean mMuted;
    private final float mVolume;
    private final boolean mBidNotify;

    MediationAdSlot(Builder builder) {
        mMuted = builder.mMuted;
        mVolume = builder.mVolume;
        mBidNotify = builder.mBidNotify;
    }

    public static class Builder {
        private boolean mMuted;
        private float mVolume = 1f;
        private boolean mBidNotify;

        public Builder setMuted(boolean muted) {
            mMuted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            mVolume = volume;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            mBidNotify = bidNotify;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
