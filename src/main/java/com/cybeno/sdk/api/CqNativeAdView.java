/*
 * Abstract FrameLayout for a single native ad, so it can be added to a view hierarchy directly
 * while subclasses supply rendering, listener wiring and release.
 */
package com.cybeno.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.cybeno.sdk.spi.CqNativeViewAdListener;

/**
 * 原生广告视图
 */
public abstract class CqNativeAdView extends FrameLayout {
    public CqNativeAdView(Context context) {
        super(context);
    }

    public abstract void render();

    public abstract void setListener(CqNativeViewAdListener listener);

    public abstract void release();
}
