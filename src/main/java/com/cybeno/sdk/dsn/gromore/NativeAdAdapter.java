/*
 * Requests GroMore feed ads and wraps each one as a GromoreNativeAdView. load resets mIsError and
 * builds a slot from the placement, the size from setSize and the requested count. It then passes
 * a new FeedLoadListener that holds the activity. That listener sends the first error or empty
 * result to the reporter and the listener and mutes later ones; on success it rebuilds mAdList and
 * passes a copy to onLoad. adList returns a further copy, so callers never hold the stored list.
 */
package com.cybeno.sdk.dsn.gromore;

import adsdk.core.Logger;
import app.ad.config.AdItem;
import app.ad.gromore.GromoreNativeAdView;
import app.ad.report.ReporterFactory;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqNativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NativeAdAdapter extends CqNativeAd {

    public final AdItem mMedia;
    public CqNativeAdListener mListener;
    /**
     * These defaults go to setImageAcceptedSize until setSize changes them; only loads started
     * after setSize use the new values.
     */
    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public final List<CqNativeAdView> mAdList = new ArrayList<>();
    /**
     * Once set, later errors, and later empty results, of the same load are neither reported nor
     * passed on. Each load resets it.
     */
    public volatile boolean mIsError = false;
    /**
     * A new instance is made per load, so every view it builds uses that load's activity.
     */
    public class FeedLoadListener implements TTAdNative.FeedAdListener {
        public final Activity activity;

        public FeedLoadListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            if (!mIsError) {
                mIsError = true;
                String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, message);
                Logger.logObject("gromore native play fail msg=" + msg);
                ReporterFactory.reporterFor(NativeAdAdapter.this).onError(msg);
                if (mListener != null) {
                    mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_LOAD, msg);
                }
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // An empty list sends the error (at most once) and nothing else: no success, no onLoad.
            if (list.isEmpty()) {
                if (!mIsError) {
                    mIsError = true;
                    ReporterFactory.reporterFor(NativeAdAdapter.this).onError("广告数据为空");
                    if (mListener != null) {
                        mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_LOAD, "广告数据为空");
                    }
                }
                return;
            }
            Logger.logObject("gromore native load success");
            // statistics
            ReporterFactory.reporterFor(NativeAdAdapter.this).onLoad();
            if (mListener != null) {
                // The list is rebuilt only when a listener exists; with none, the previous load's
                // views stay and adList keeps returning them.
                mAdList.clear();
                for (TTFeedAd ad : list) {
                    // Each view is given this adapter and the listener current at load time.
                    CqNativeAdView adView = new GromoreNativeAdView(activity, ad, NativeAdAdapter.this, mListener);
                    mAdList.add(adView);
                }
                // The copy keeps the listener from changing mAdList.
                mListener.onLoad(new ArrayList<>(mAdList));
            }
        }
    }

    public NativeAdAdapter(Context ctx, AdItem media) {
        this(ctx, media, null);
    }

    public NativeAdAdapter(Context ctx, AdItem media, CqNativeAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void load(Activity activity, int count) {
        Logger.logObject("gromore native load");
        ReporterFactory.reporterFor(this).load().show();
        // Cleared before the request, so an error from an earlier load does not mute this one.
        mIsError = false;

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMedia.placementId)
                .setImageAcceptedSize(mWidth, mHeight)
                .setAdCount(count)
                .build();

        ttAdNative.loadFeedAd(adSlot, new FeedLoadListener(activity));
    }

    @Override
    public List<CqNativeAdView> adList() {
        // Returns a new list each call; adding or removing entries does not touch mAdList.
        return new ArrayList<>(mAdList);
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

    @Override
    public void release() {
    }
}
