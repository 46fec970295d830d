/*
 * Receives the same native ad events as CqNativeAdListener, except that errors carry only a code
 * and tip.
 */
package com.cybeno.sdk.spi;

import com.cybeno.sdk.api.CqNativeAdView;

import java.util.List;

public interface  CqNativeQuickAdListener {
    void onLoad(List<CqNativeAdView> ad);

    void onRender(CqNativeAdView ad);

    @SuppressWarnings("unused")
    void onError(int code, String tip);

    @SuppressWarnings("unused")
    void onRenderError(CqNativeAdView ad, int code, String tip);

    void onClick(CqNativeAdView ad);

    void onShow(CqNativeAdView ad);

    void onClose(CqNativeAdView ad);
}
