/*
 * Wraps GroMore full-screen video as a CqInterstitialAd. load creates a fresh TTAdNative and
 * requests a muted video whose slot orientation follows mOrientation, so setOrientation must come
 * before load to take effect. VideoLoadListener marks the adapter loaded only when the
 * cached-video callback brings the ad, and attaches VideoInteractionListener at that point. show
 * plays the ad once loaded and otherwise reports a show error to the reporter and the listener.
 * Show, click and close events then pass from VideoInteractionListener to the reporter and the
 * current mListener.
 */
package com.cybeno.sdk.dsn.gromore;

import adsdk.core.Logger;
import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ad.runtime.SdkState;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqInterstitialAdListener;

import java.util.Locale;

public class InterstitialAdapter extends CqInterstitialAd {

    public final AdItem mMedia;
    /**
     * Becomes true only in onFullScreenVideoCached(ad); show and isLoaded read it.
     */
    public boolean mIsLoaded = false;
    /**
     * Becomes true in onAdShow and is returned by hasShown.
     */
    public boolean mIsShown = false;
    /**
     * Starts from SdkState.getOrientation(). newAdObject reads it as an orientation.
     */
    public int mOrientation = SdkState.getOrientation();

    public CqInterstitialAdListener mListener;
    public TTAdNative mTTAdNative;
    public TTFullScreenVideoAd mTTFullScreenVideoAd;

    public InterstitialAdapter(Context ctx, AdItem media) {
        this(ctx, media, null);
    }

    public InterstitialAdapter(Context ctx, AdItem media, CqInterstitialAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    private void newAdObject(Activity activity) {
        // Every load replaces mTTAdNative with a new instance tied to the given activity; there is
        // no reuse guard here.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The mediation slot asks for muted playback at volume 0.7 with bid notification on.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mMedia.placementId)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build());

        // 0 leaves the orientation to the SDK, 2 is landscape, anything else portrait
        if (mOrientation != CqSdk.ORIENTATION_UNSPECIFIED) {
            // For example, mOrientation equal to ORIENTATION_LANDSCAPE sets 2, and any other value
            // that is not ORIENTATION_UNSPECIFIED sets 1.
            builder.setOrientation(
                    (mOrientation == CqSdk.ORIENTATION_LANDSCAPE) ? 2 : 1
            );
        }
        AdSlot adSlot = builder.build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new VideoLoadListener());
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void load(Activity activity) {
        Logger.logObject("gromore interstitial load");
        ReporterFactory.reporterFor(this).load().show();
        // do load
        newAdObject(activity);
    }

    @Override
    public void show(Activity activity) {
        Logger.logObject("gromore interstitial show");
        // statistics
        ReporterFactory.reporterFor(this).show();

        // The loaded flag is set only after mTTFullScreenVideoAd is assigned, so the ad is
        // non-null whenever this branch runs.
        if (isLoaded()) {
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        } else {
            // The reporter gets code -1, while the listener is told ERROR_AD_RENDER.
            String msg = String.format(Locale.getDefault(), "广告展示失败, code=%d; msg=%s", -1, "show error");
            ReporterFactory.reporterFor(this).onError(msg);
            if (mListener != null) {
                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_RENDER, "error render");
            }
        }
    }

    @Override
    public int orientation() {
        return mOrientation;
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void setListener(CqInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean hasShown() {
        return mIsShown;
    }

    /**
     * Nothing is freed; the cached ad and the listener stay in place.
     */
    @Override
    public void release() {
    }

    public class VideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
        /**
         * A load failure is logged, sent to the reporter and passed to the listener with sub-code 0
         * and the formatted message.
         */
        @Override
        public void onError(int code, String message) {
            Logger.logError("gromore interstitial load  fail code = %d, msg = %s", code, message);
            String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, message);
            ReporterFactory.reporterFor(InterstitialAdapter.this).onError(msg);
            if (mListener != null) {
                // The listener receives the formatted text holding the SDK code, not the raw
                // message.
                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_UNKNOWN, msg);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            // The interaction listener is attached before mIsLoaded turns true, so any show that
            // follows onLoad already has it.
            mTTFullScreenVideoAd = ad;
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new VideoInteractionListener());
            mIsLoaded = true;
            Logger.logObject("gromore interstitial load success");
            // statistics
            ReporterFactory.reporterFor(InterstitialAdapter.this).onLoad();
            if (mListener != null) {
                mListener.onLoad();
            }
        }
    }

    public class VideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        @Override
        public void onAdShow() {
            Logger.logObject("gromore interstitial show success");
            // statistics
            ReporterFactory.reporterFor(InterstitialAdapter.this).onExposure().onShow();
            // The flag is set after reporting but before onShow, so hasShown is already true
            // inside the listener's callback.
            mIsShown = true;
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Logger.logObject("gromore interstitial click");
            // statistics
            ReporterFactory.reporterFor(InterstitialAdapter.this).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdClose() {
            Logger.logObject("gromore interstitial close");
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
