/*
 * Abstract rewarded-video contract extending AdAdapter; unlike the interstitial one, load accepts
 * any Context while show still needs an Activity, and it also reports whether orientation is
 * automatic.
 */
package com.cybeno.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.basic.core.AdAdapter;
import com.cybeno.sdk.spi.CqRewardAdListener;

/**
 * 激励视频广告
 */
public abstract class CqRewardAd extends AdAdapter {
    public abstract void load(Context context);

    public abstract void setListener(CqRewardAdListener listener);

    public abstract void show(Activity activity);

    public abstract void setOrientation(int orientation);

    public abstract int orientation();

    public abstract void release();

    public abstract boolean isLoaded();

    public abstract boolean hasShown();

    public abstract boolean isAutoOrientation();
}
