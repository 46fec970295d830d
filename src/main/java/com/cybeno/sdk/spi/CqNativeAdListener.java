/*
 * Receives native ad events: onLoad delivers the loaded views, followed by per-view render, click,
 * show and close. Load errors and render errors carry a slot.
 */
package com.cybeno.sdk.spi;

import com.cybeno.sdk.api.CqNativeAdView;

import java.util.List;

public interface CqNativeAdListener {
    void onLoad(List<CqNativeAdView> ad);

    void onRender(CqNativeAdView ad);

    @SuppressWarnings("unused")
    void onError(int slot, int code, String tip);

    @SuppressWarnings("unused")
    void onRenderError(CqNativeAdView ad, int slot, int code, String tip);

    void onClick(CqNativeAdView ad);

    void onShow(CqNativeAdView ad);

    void onClose(CqNativeAdView ad);
}
