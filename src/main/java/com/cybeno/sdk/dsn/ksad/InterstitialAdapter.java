/*
 * Loads and shows a full-screen interstitial ad for one placement and forwards its events to a
 * CqInterstitialAdListener and the reporter. load() turns the placement ID into a number, builds a
 * scene and requests the ad. InterstitialLoadListener keeps the first ad returned, attaches
 * KsInteractionListener to it and marks the adapter loaded. show() plays that stored ad. The
 * interaction listener then sets the shown flag and passes click, show and close events on. Each
 * error goes to the listener as soon as it occurs, with no deduplication.
 */
package com.cybeno.sdk.dsn.ksad;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ad.runtime.SdkState;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqInterstitialAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Locale;

public class InterstitialAdapter extends CqInterstitialAd {
    public final AdItem mMedia;
    public CqInterstitialAdListener mListener;

    /**
     * These are written on the SDK callback thread and read through isLoaded() and hasShown(), so
     * they are volatile.
     */
    public volatile boolean mIsLoaded = false;
    public volatile boolean mIsShown = false;

    /**
     * Captured from SdkState when the adapter is constructed. setOrientation() overrides it, and
     * orientation() returns it.
     */
    public int mOrientation = SdkState.getOrientation();
    public KsInterstitialAd mKsInterstitialAd;

    public InterstitialAdapter(Context context, AdItem media) {
        this(context, media, null);
    }

    public InterstitialAdapter(Context context, AdItem media, CqInterstitialAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    @Override
    public boolean hasShown() {
        return mIsShown;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void load(Activity activity) {
        Logger.logObject("ks interstitial load");

        ReporterFactory.reporterFor(this).load();

        long codeID = 0;
        try {
            // "123" becomes 123. "12a" or a null ID throws NumberFormatException and ends the load
            // with an invalid-ID error.
            codeID = Long.parseLong(mMedia.placementId);
        } catch (NumberFormatException e) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_INVALID, "广告位ID不合法");
            }
            return;
        }
        // No ad count is set on the scene. The load listener uses only the first ad of whatever
        // list comes back.
        KsScene scene = new KsScene.Builder(codeID).build();
        // Without a load manager (the SDK is not ready) nothing is requested and the error goes out.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (null == loadManager) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_LOAD, "SDK未初始化");
            }
            return;
        }
        loadManager.loadInterstitialAd(scene, new InterstitialLoadListener());
    }

    @Override
    public void release() {

    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public int orientation() {
        return mOrientation;
    }

    @Override
    public void setListener(CqInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void show(Activity activity) {
        // The show is reported even when no ad has loaded.
        ReporterFactory.reporterFor(this).show();
        Logger.logObject("ks reward show");

        // Before a successful load mKsInterstitialAd is null, so show() does nothing and no error
        // callback fires.
        if (mKsInterstitialAd != null) {
            mKsInterstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
        }
    }

    public class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {

        @Override
        public void onError(int code, String msg) {
            Logger.logError("ks interstitial load  fail code = %d, msg = %s", code, msg);

            // The reporter text has a space after the semicolon and the listener text does not.
            // Code 5 with msg "x" gives "code=5; msg=x" for the reporter and "code=5;msg=x" for
            // the listener.
            String loadMsg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
            ReporterFactory.reporterFor(InterstitialAdapter.this).onError(loadMsg);

            if (mListener != null) {
                // Every load failure reaches the listener as ERROR_UNKNOWN, whatever the SDK code
                // was.
                mListener.onError(CqSdk.CH_KSAD,
                        CqSdk.ERROR_UNKNOWN,
                        String.format(Locale.getDefault(), "code=%d;msg=%s", code, msg));
            }
        }

        @Override
        public void onRequestResult(int adNumber) {

        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
            // A null or empty list is treated as an empty-result error rather than a load.
            if (list == null || list.isEmpty()) {
                Logger.logObject("ks interstitial load empty");
                ReporterFactory.reporterFor(InterstitialAdapter.this).onError("广告数据为空");

                if (mListener != null) {
                    mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_EMPTY, "广告返回数据为空");
                }
                return;
            }

            // Only the first ad is kept. Any further ads in the list are dropped, and a later load
            // replaces the stored one.
            mKsInterstitialAd = list.get(0);
            mKsInterstitialAd.setAdInteractionListener(new KsInteractionListener());

            ReporterFactory.reporterFor(InterstitialAdapter.this).onLoad();

            Logger.logObject("ks interstitial load success");
            // Set before onLoad, so isLoaded() already returns true inside the listener's
            // callback.
            mIsLoaded = true;

            if (mListener != null) {
                mListener.onLoad();
            }
        }
    }

    public class KsInteractionListener implements KsInterstitialAd.AdInteractionListener {
        @Override
        public void onAdClicked() {
            Logger.logObject("ks interstitial click");
            ReporterFactory.reporterFor(InterstitialAdapter.this).onClick();

            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdShow() {
            // Set before the callbacks, so hasShown() returns true inside the listener's onShow.
            mIsShown = true;
            Logger.logObject("ks interstitial show success");
            ReporterFactory.reporterFor(InterstitialAdapter.this).onShow();

            if (mListener != null) {
                mListener.onShow();
            }
        }

        /**
         * Close goes only to the listener. It is not reported.
         */
        @Override
        public void onAdClosed() {
            Logger.logObject("ks interstitial close");
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onPageDismiss() {

        }

        @Override
        public void onVideoPlayStart() {

        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayError(int code, int extra) {

        }

        @Override
        public void onSkippedAd() {

        }
    }
}
