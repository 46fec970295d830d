/*
 * Loads a batch of feed ads for one placement and wraps each one in a KsNativeAdView for the
 * caller. load() passes the requested count into the scene and hands the activity to
 * FeedLoadListener, which uses it as the context for the views. A successful load replaces mAdList
 * and passes a copy to the listener's onLoad. The mIsError flag lets only the first load error or
 * empty result through to the reporter and the listener.
 */
package com.cybeno.sdk.dsn.ksad;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ad.ks.KsNativeAdView;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NativeAdAdapter extends CqNativeAd {
    public final AdItem mMedia;
    public CqNativeAdListener mListener;

    /**
     * Never reset, so after the first error later load errors and empty results on this instance
     * are silently dropped. The invalid-ID and missing-SDK errors in load() bypass it.
     */
    public volatile boolean mIsError = false;

    /**
     * Defaults to full width and content height. setSize() replaces both values.
     */
    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Filled only by a successful load. adList() hands out copies, so callers cannot change it.
     */
    public final List<CqNativeAdView> mAdList = new ArrayList<>();

    public NativeAdAdapter(Context context, AdItem media) {
        this(context, media, null);
    }

    public NativeAdAdapter(Context context, AdItem media, CqNativeAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    @Override
    public List<CqNativeAdView> adList() {
        return new ArrayList<>(mAdList);
    }

    @Override
    public void load(Activity activity, int adCount) {
        Logger.logObject("ks native load");

        ReporterFactory.reporterFor(this).load();

        long codeID = 0;
        try {
            codeID = Long.parseLong(mMedia.placementId);
        } catch (NumberFormatException e) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_INVALID, "广告位ID不合法");
            }
            return;
        }

        // adCount goes straight into the request as the number of ads wanted.
        KsScene scene = new KsScene.Builder(codeID).adNum(adCount).build();
        // Without a load manager (the SDK is not ready) nothing is requested and the error goes out.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (null == loadManager) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_LOAD, "SDK未初始化");
            }
            return;
        }
        loadManager.loadConfigFeedAd(scene, new FeedLoadListener(activity));
    }

    @Override
    public void release() {

    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void setListener(CqNativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public class FeedLoadListener implements KsLoadManager.FeedAdListener
    {
        public final Context context;
        public FeedLoadListener(Context ctx) {
            context = ctx;
        }

        @Override
        public void onError(int code, String msg) {
            if (!mIsError) {
                mIsError = true;

                String errorMsg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
                Logger.logObject("ks native play fail msg=" + errorMsg);

                ReporterFactory.reporterFor(NativeAdAdapter.this).onError(errorMsg);

                if (mListener != null) {
                    mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_LOAD, errorMsg);
                }
            }
        }

        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
            // A null or empty list falls to the error branch below and shares the mIsError gate
            // with onError.
            if (null != list && !list.isEmpty()) {
                Logger.logObject("ks native load success");
                ReporterFactory.reporterFor(NativeAdAdapter.this).onLoad();

                // The list is rebuilt only when a listener is set. Without one, mAdList keeps the
                // previous load's views, or stays empty.
                if (mListener != null) {
                    // Clearing first means a second successful load replaces the earlier views
                    // instead of adding to them.
                    mAdList.clear();

                    for (KsFeedAd feedAd : list) {
                        // Each view gets the load-time context, this adapter and the current
                        // listener.
                        mAdList.add(new KsNativeAdView(context, feedAd, NativeAdAdapter.this, mListener));
                    }

                    // The listener receives its own copy, so changes it makes do not touch
                    // mAdList.
                    mListener.onLoad(new ArrayList<>(mAdList));
                }
            } else {
                if (!mIsError) {
                    mIsError = true;
                    ReporterFactory.reporterFor(NativeAdAdapter.this).onError("广告数据为空");

                    if (mListener != null) {
                        mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_LOAD, "广告数据为空");
                    }
                }
            }
        }
    }
}
