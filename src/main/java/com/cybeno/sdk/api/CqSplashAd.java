/*
 * Abstract splash ad contract extending AdAdapter, shown into a caller-supplied ViewGroup within
 * an Activity, with listener wiring and accepted image size left to subclasses.
 */
package com.cybeno.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.cybeno.sdk.basic.core.AdAdapter;
import com.cybeno.sdk.spi.CqSplashAdListener;

public abstract class CqSplashAd extends AdAdapter {
    public abstract void show(Activity activity, ViewGroup viewGroup);

    public abstract void setListener(CqSplashAdListener listener);

    public abstract void setImageAcceptSize(int width, int height);
}
