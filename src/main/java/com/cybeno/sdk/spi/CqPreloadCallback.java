package com.cybeno.sdk.spi;

/**
 * Has a single method, so it can be supplied as a lambda.
 */
public interface  CqPreloadCallback {
    /**
     * 回调
     *
     * @param want 期望数量
     */
    void onLoad(int want);
}
