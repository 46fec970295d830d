/*
 * Adapts UnifiedInterstitialAD to CqInterstitialAd: load() and show() each create the SDK object
 * on first need and then call it. The SDK callbacks update the loaded, shown and error flags,
 * report through ReporterFactory and forward to the CqInterstitialAdListener. The flags are
 * volatile since callbacks write them and isLoaded() and hasShown() read them. Orientation is only
 * stored and returned, starting from SdkState at construction.
 */
package com.cybeno.sdk.dsn.gdt;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ad.runtime.SdkState;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqInterstitialAdListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class InterstitialAdapter extends CqInterstitialAd {

    public final AdItem mMedia;

    public UnifiedInterstitialAD mUnifiedInterstitialAD;
    public CqInterstitialAdListener mListener;
    /**
     * Becomes true on onADReceive and is never cleared, including by release().
     */
    public volatile boolean mIsLoaded = false;
    /**
     * Set when the SDK reports the ad opened; backs hasShown().
     */
    public volatile boolean mIsShown = false;
    /**
     * Shared guard for onNoAD and onRenderFail: whichever comes first is logged, reported and
     * forwarded, and any later failure of either kind on this instance is dropped.
     */
    public volatile boolean mIsError = false;
    /**
     * Read from SdkState once when the instance is built; setOrientation replaces it.
     */
    public int mOrientation = SdkState.getOrientation();

    public InterstitialAdapter(Context context, AdItem mediaInfo) {
        this(context, mediaInfo, null);
    }

    public InterstitialAdapter(Context context, AdItem mediaInfo, CqInterstitialAdListener listener) {
        mMedia = mediaInfo;
        mListener = listener;
    }

    /**
     * Synchronized so that concurrent load() and show() calls create a single SDK object, which is
     * then kept for the instance's life.
     */
    private synchronized void newAdObject(final Activity activity) {
        if (mUnifiedInterstitialAD == null) {
            // Every callback reads mListener when it fires, so a listener set after load() still
            // receives later events.
            mUnifiedInterstitialAD =
                    new UnifiedInterstitialAD(activity, mMedia.placementId, new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                            mIsLoaded = true;
                            Logger.logObject("gdt interstitial load success");
                            ReporterFactory.reporterFor(InterstitialAdapter.this).onLoad();
                            if (mListener != null) {
                                mListener.onLoad();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            if (!mIsError) {
                                mIsError = true;
                                String errorMsg = String.format(Locale.getDefault(),
                                        "code=%d; msg=%s", error.getErrorCode(), error.getErrorMsg());
                                Logger.logObject("gdt interstitial play fail msg=" + errorMsg);
                                ReporterFactory.reporterFor(InterstitialAdapter.this).onError(errorMsg);
                                // Only SDK error code 5012 becomes ERROR_AD_EXPIRED; any other
                                // code becomes ERROR_UNKNOWN.
                                int code = error.getErrorCode() == 5012 ?
                                        CqSdk.ERROR_AD_EXPIRED :
                                        CqSdk.ERROR_UNKNOWN;
                                if (mListener != null) {
                                    // The listener's text uses "message=" where the reporter's
                                    // uses "msg=": code 5012 with text t gives "code=5012;
                                    // message=t" under ERROR_AD_EXPIRED.
                                    String message = String.format(Locale.getDefault(), "code=%d; message=%s",
                                            error.getErrorCode(), error.getErrorMsg());
                                    mListener.onError(CqSdk.CH_GDT, code, message);
                                }
                            }
                        }

                        @Override
                        public void onADOpened() {
                            mIsShown = true;
                            Logger.logObject("gdt interstitial show success");
                            // Opening, not exposure, is what counts as shown for the listener and
                            // for hasShown(); exposure is only reported.
                            ReporterFactory.reporterFor(InterstitialAdapter.this).onShow();
                            if (mListener != null) {
                                mListener.onShow();
                            }
                        }

                        @Override
                        public void onADExposure() {
                            ReporterFactory.reporterFor(InterstitialAdapter.this).onExposure();
                        }

                        @Override
                        public void onADClicked() {
                            Logger.logObject("gdt interstitial click");
                            ReporterFactory.reporterFor(InterstitialAdapter.this).onClick();
                            if (mListener != null) {
                                mListener.onClick();
                            }
                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onADClosed() {
                            Logger.logObject("gdt interstitial close");
                            if (mListener != null) {
                                mListener.onClose();
                            }
                        }

                        @Override
                        public void onRenderSuccess() {
                        }

                        @Override
                        public void onRenderFail() {
                            if (!mIsError) {
                                mIsError = true;
                                // A render failure reaches the listener as ERROR_AD_RENDER with
                                // the fixed text onRenderFail, and it blocks any later onNoAD
                                // error.
                                ReporterFactory.reporterFor(InterstitialAdapter.this).onError("onRenderFail");
                                if (mListener != null) {
                                    mListener.onError(CqSdk.CH_GDT, CqSdk.ERROR_AD_RENDER, "onRenderFail");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void load(Activity activity) {
        Logger.logObject("gdt interstitial load");
        // The load event is reported before the SDK object is created or asked to load.
        ReporterFactory.reporterFor(this).load();
        newAdObject(activity);
        // Repeated load() calls reuse the same object, and mIsLoaded stays true from any earlier
        // success.
        mUnifiedInterstitialAD.loadAD();
    }

    @Override
    public void show(Activity activity) {
        Logger.logObject("gdt interstitial show");
        ReporterFactory.reporterFor(this).show();
        // Creates the SDK object if load() has not, then shows it; isLoaded() is not consulted
        // first.
        newAdObject(activity);
        mUnifiedInterstitialAD.show();
    }

    @Override
    public boolean hasShown() {
        return mIsShown;
    }

    @Override
    public AdItem media() {
        return mMedia;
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
    public int orientation() {
        return mOrientation;
    }

    @Override
    public void release() {
        if (mUnifiedInterstitialAD != null) {
            // Destroys the SDK object only if one was created; the field, listener and flags are
            // left as they are.
            mUnifiedInterstitialAD.destroy();
        }
    }

    @Override
    public void setOrientation(int value) {
        // Only stored here; orientation() returns it, and it is not passed to
        // UnifiedInterstitialAD.
        mOrientation = value;
    }
}
