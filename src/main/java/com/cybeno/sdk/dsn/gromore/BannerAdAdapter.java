/*
 * Puts a GroMore express banner behind the CqBannerAd contract. load logs and reports the request,
 * then newAdObject asks TTAdSdk for one express banner sized 320x50 dp. The anonymous load
 * callback keeps the first returned ad, attaches the shared interaction and dislike listeners,
 * starts rendering and hands the ad view to the CqBannerAdListener. A load failure, an empty
 * result or a missing view goes to the reporter and that listener instead. Clicks, exposures,
 * render failures and dislike choices arrive later through the two inner listeners, which read
 * mListener at call time, so setListener can swap it at any point.
 */
package com.cybeno.sdk.dsn.gromore;

import adsdk.core.Logger;
import adsdk.core.SdkContext;
import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cybeno.sdk.api.CqBannerAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqBannerAdListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdAdapter extends CqBannerAd {

    /**
     * Caps how many load errors go to the reporter over the adapter's life; the listener is told
     * about every error regardless.
     */
    public static final int ERROR_MAX_COUNT = 6;
    /**
     * Created once per adapter and attached to whichever express ad a load returns.
     */
    public final InteractionListener mInteractionListener = new InteractionListener();
    public final DislikeListener mDislikeListener = new DislikeListener();
    public final AdItem mMedia;
    /**
     * Counts load errors for the life of the adapter; nothing here resets it.
     */
    public final AtomicInteger mErrorCount = new AtomicInteger(0);

    public CqBannerAdListener mListener;
    public TTAdNative mTTAdNative;
    /**
     * Holds the ad from the successful load and stays null until one arrives; release only acts
     * once it is set.
     */
    public TTNativeExpressAd mTTNativeExpressAd;

    public BannerAdAdapter(Context ctx, AdItem media) {
        this(ctx, media, null);
    }

    public BannerAdAdapter(Context ctx, AdItem media, CqBannerAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    private void newAdObject(Activity activity) {
        // This guard lets each adapter issue only one request: after the first call mTTAdNative is
        // set, so a later load still logs and reports but asks for nothing new.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mMedia.placementId)
                    .setAdCount(1)
                    .setImageAcceptedSize(SdkContext.dpToPx(320.0F), SdkContext.dpToPx(50.0F))
                    .build();

            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.logObject("gromore banner load fail");
                    // getAndIncrement returns the old count, so errors read as 0 through 5 are
                    // reported; with ERROR_MAX_COUNT at 6, the seventh error reads 6, fails the
                    // test and only reaches the listener.
                    if (mErrorCount.getAndIncrement() < ERROR_MAX_COUNT) {
                        String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, message);
                        ReporterFactory.reporterFor(BannerAdAdapter.this).onError(msg);
                    }
                    if (mListener != null) {
                        mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_LOAD, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A listener and a non-empty list are both required; with no listener set, a
                    // non-empty result still takes the empty branch, and only element 0 is ever
                    // used.
                    if (mListener != null && list.size() > 0) {
                        mTTNativeExpressAd = list.get(0);
                        mTTNativeExpressAd.setExpressInteractionListener(mInteractionListener);
                        // The dislike dialog is bound to the activity that was passed to load.
                        mTTNativeExpressAd.setDislikeCallback(activity, mDislikeListener);
                        View adView = mTTNativeExpressAd.getExpressAdView();
                        if (adView != null) {
                            // The express ad fills its view only once rendered.
                            mTTNativeExpressAd.render();
                            Logger.logObject("gromore banner load success");
                            // statistics
                            ReporterFactory.reporterFor(BannerAdAdapter.this).onLoad();
                            // onLoad gets the view right after render is requested, so render
                            // success or failure is reported afterwards through
                            // InteractionListener.
                            mListener.onLoad(adView);
                        } else {
                            Logger.logObject("gromore banner render error");
                            String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", CqSdk.ERROR_AD_RENDER, "render error");
                            ReporterFactory.reporterFor(BannerAdAdapter.this).onError(msg);
                            if (mListener != null) {
                                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_RENDER, "render error");
                            }
                        }
                    } else {
                        Logger.logObject("gomore banner empty");
                        String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", CqSdk.ERROR_AD_EMPTY, "banner empty");
                        ReporterFactory.reporterFor(BannerAdAdapter.this).onError(msg);
                        if (mListener != null) {
                            mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_EMPTY, "banner empty");
                        }
                    }
                }
            });
        }
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void load(Activity activity) {
        Logger.logObject("gromore banner load");
        ReporterFactory.reporterFor(this).load().show();
        // do load
        newAdObject(activity);
    }

    @Override
    public void setListener(CqBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void release() {
        // With no loaded ad, release leaves the listener attached and does nothing.
        if (null != mTTNativeExpressAd) {
            mListener = null;
            mTTNativeExpressAd.destroy();
        }
    }

    /**
     * Handles events of the loaded express ad, sending each one to the reporter and then to
     * mListener when it is set.
     */
    public class InteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            Logger.logObject("gromore banner click");
            // statistics
            ReporterFactory.reporterFor(BannerAdAdapter.this).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            Logger.logObject("gromore banner exposure success");
            // statistics
            ReporterFactory.reporterFor(BannerAdAdapter.this).onExposure().onShow();
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onRenderFail(View buildView, String message, int code) {
            Logger.logObject("gromore banner render error");
            String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", CqSdk.ERROR_AD_RENDER, "render error");
            ReporterFactory.reporterFor(BannerAdAdapter.this).onError(msg);
            if (mListener != null) {
                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_RENDER, "render error");
            }
        }

        /**
         * Ignored, because onLoad was already sent when the load callback handed over the view.
         */
        @Override
        public void onRenderSuccess(View view, float width, float height) {

        }
    }

    /**
     * Only a chosen dislike reason has an effect, turned into onClose; showing or cancelling the
     * dialog does nothing.
     */
    public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
        @Override
        public void onShow() {
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onCancel() {
        }
    }
}
