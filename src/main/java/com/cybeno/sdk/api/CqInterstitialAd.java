/*
 * Abstract interstitial ad contract extending AdAdapter: subclasses load into an Activity, report
 * through a listener, show on an Activity, track orientation and expose load and shown state
 * before release.
 */
package com.cybeno.sdk.api;

import android.app.Activity;

import com.cybeno.sdk.basic.core.AdAdapter;
import com.cybeno.sdk.spi.CqInterstitialAdListener;

/**
 * 插屏广告
 */
public abstract class CqInterstitialAd extends AdAdapter {
    public abstract void load(Activity activity);

    public abstract void setListener(CqInterstitialAdListener listener);

    public abstract void show(Activity activity);

    // 屏幕方向
    public abstract void setOrientation(int orientation);

    public abstract int orientation();

    public abstract void release();

    public abstract boolean isLoaded();

    public abstract boolean hasShown();
}
