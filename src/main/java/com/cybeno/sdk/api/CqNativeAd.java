/*
 * Abstract native ad contract extending AdAdapter whose load takes a count and whose results are
 * exposed as a list of CqNativeAdView items.
 */
package com.cybeno.sdk.api;

import android.app.Activity;

import com.cybeno.sdk.basic.core.AdAdapter;
import com.cybeno.sdk.spi.CqNativeAdListener;

import java.util.List;

/**
 * 原生广告
 */
public abstract class CqNativeAd extends AdAdapter {
    public abstract void load(Activity activity, int count);

    public abstract void setListener(CqNativeAdListener listener);

    public abstract List<CqNativeAdView> adList();

    public abstract void setSize(int width, int height);

    public abstract void release();
}
