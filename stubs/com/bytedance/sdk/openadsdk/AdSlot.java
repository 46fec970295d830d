// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/**
 * One ad request. The stand-in reads the code id, the ad count and the accepted size.
 */
public class AdSlot {

    final String mCodeId;
    final int mAdCount;
    final int mImgWidth;
    final int mImgHeight;
    final String mExt;
    final int mOrientation;
    final MediationAdSlot mMediationAdSlot;

    AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mAdCount = builder.mAdCount;
        mImgWidth = builder.mImgWidth;
        mImgHeight = builder.mImgHeight;
        mExt = builder.mExt;
        mOrientation = builder.mOrientation;
        mMediationAdSlot = builder.mMediationAdSlot;
    }

    public static class Builder {
        private String mCodeId;
        private int mAdCount = 1;
        private int mImgWidth;
        private int mImgHeight;
        private String mExt;
        private int mOrientation;
        private MediationAdSlot mMediationAdSlot;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImgWidth = width;
            mImgHeight = height;
            return this;
        }

        public Builder setExt(String ext) {
            mExt = ext;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            mMediationAdSlot = mediationAdSlot;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
