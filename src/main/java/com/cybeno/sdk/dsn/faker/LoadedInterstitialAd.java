/*
 * Interstitial wrapper around an ad that is already loaded: load() reports success at once,
 * isLoaded() is always true, and every other call goes to the wrapped ad.
 */
package com.cybeno.sdk.dsn.faker;

import app.ad.config.AdItem;
import adsdk.core.Logger;

import android.app.Activity;

import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.spi.CqInterstitialAdListener;

public class LoadedInterstitialAd extends CqInterstitialAd {

    public final CqInterstitialAd mLoadedAd;
    public CqInterstitialAdListener mListener;

    public LoadedInterstitialAd(CqInterstitialAd ad) {
        mLoadedAd = ad;
    }

    @Override
    public boolean hasShown() {
        return mLoadedAd.hasShown();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void load(Activity activity) {
        Logger.logObject("proxy interstitial load");
        Logger.logObject("proxy interstitial load success");
        // onLoad fires synchronously inside load(), so setListener must come first or the load
        // notice is lost; the wrapped ad's load() is never called.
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
    public void setListener(CqInterstitialAdListener listener) {
        mListener = listener;
        // The listener is also set on the wrapped ad so that events it raises later reach the same
        // listener.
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
