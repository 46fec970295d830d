// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    final String customData;

    private ServerSideVerificationOptions(Builder builder) {
        this.customData = builder.customData;
    }

    /**
     * Unlike the real SDK builder, this one cannot set a user id.
     */
    public static class Builder {
        private String customData;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
