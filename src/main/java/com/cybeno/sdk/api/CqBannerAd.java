/*
 * Abstract banner ad contract extending AdAdapter; concrete subclasses supply the loading into an
 * Activity, the listener wiring and the teardown.
 */
package com.cybeno.sdk.api;

import android.app.Activity;

import com.cybeno.sdk.basic.core.AdAdapter;
import com.cybeno.sdk.spi.CqBannerAdListener;

/**
 * SDK 横幅广告
 */

public abstract class CqBannerAd extends AdAdapter {

    public abstract void load(Activity activity);
    public abstract void setListener(CqBannerAdListener listener);
    public abstract void release();
}
