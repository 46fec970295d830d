/*
 * Reward wrapper for an already loaded ad: load() reports success immediately without loading,
 * isLoaded() is always true, and state, orientation, show and release calls go to the wrapped ad.
 */
package com.cybeno.sdk.dsn.faker;

import app.ad.config.AdItem;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.spi.CqRewardAdListener;

public class LoadedRewardAd extends CqRewardAd {

    public final CqRewardAd mLoadedAd;
    public CqRewardAdListener mListener;

    public LoadedRewardAd(CqRewardAd ad) {
        mLoadedAd = ad;
    }

    @Override
    public boolean hasShown() {
        return mLoadedAd.hasShown();
    }

    @Override
    public boolean isAutoOrientation() {
        return mLoadedAd.isAutoOrientation();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void load(Context context) {
        Logger.logObject("proxy reward load");
        Logger.logObject("proxy reward load success");
        // onLoad is delivered synchronously here, so the listener must be set before load(); the
        // context is not used and nothing is fetched.
        if (mListener != null) {
            mListener.onLoad();
        }
    }

    @Override
    public AdItem media() {
        return mLoadedAd.media();
    }

    @Override
    public int orientation() {
        return mLoadedAd.orientation();
    }

    @Override
    public void release() {
        mLoadedAd.release();
    }

    @Override
    public void setListener(CqRewardAdListener listener) {
        mListener = listener;
        // The listener is kept locally for the immediate onLoad and handed to the wrapped ad for
        // the events it raises later.
        mLoadedAd.setListener(listener);
    }

    @Override
    public void setOrientation(int orientation) {
        mLoadedAd.setOrientation(orientation);
    }

    @Override
    public void show(Activity activity) {
        mLoadedAd.show(activity);
    }
}
