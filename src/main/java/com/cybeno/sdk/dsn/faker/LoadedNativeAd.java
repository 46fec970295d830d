/*
 * Native wrapper for an ad that already holds its views: load() reports them at once, and size,
 * listener and release calls go to the wrapped ad.
 */
package com.cybeno.sdk.dsn.faker;

import app.ad.config.AdItem;
import adsdk.core.Logger;

import android.app.Activity;

import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.spi.CqNativeAdListener;

import java.util.List;

public class LoadedNativeAd extends CqNativeAd {

    public final CqNativeAd mLoadedAd;
    public CqNativeAdListener mListener;

    public LoadedNativeAd(CqNativeAd ad) {
        mLoadedAd = ad;
    }

    @Override
    public List<CqNativeAdView> adList() {
        return mLoadedAd.adList();
    }

    @Override
    public void load(Activity activity, int loadSize) {
        Logger.logObject("proxy native load");
        Logger.logObject("proxy native load success");
        // loadSize is ignored; onLoad synchronously receives the wrapped ad's current adList(), so
        // a listener set after load() misses it.
        if (mListener != null) {
            mListener.onLoad(mLoadedAd.adList());
        }
    }

    @Override
    public AdItem media() {
        return mLoadedAd.media();
    }

    @Override
    public void release() {
        mLoadedAd.release();
    }

    @Override
    public void setListener(CqNativeAdListener listener) {
        mListener = listener;
        // The listener is also set on the wrapped ad so its own events reach this listener.
        mLoadedAd.setListener(listener);
    }

    @Override
    public void setSize(int width, int height) {
        mLoadedAd.setSize(width, height);
    }
}
