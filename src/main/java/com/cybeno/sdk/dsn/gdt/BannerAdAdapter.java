/*
 * Adapts UnifiedBannerView to CqBannerAd: load() builds the view once and starts loading it, and
 * the view's callbacks feed both ReporterFactory and the caller's CqBannerAdListener. mHasLoad and
 * mOnceCallError limit when an error is delivered, and release() detaches the listener before
 * destroying the view.
 */
package com.cybeno.sdk.dsn.gdt;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqBannerAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqBannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdAdapter extends CqBannerAd {

    public final AdItem mMedia;
    /**
     * Set by the first onNoAD whatever the outcome, so at most one no-ad error is ever reported
     * per instance.
     */
    public final AtomicBoolean mOnceCallError = new AtomicBoolean(false);
    /**
     * Set once an ad has been received, after which any later onNoAD is silenced.
     */
    public final AtomicBoolean mHasLoad = new AtomicBoolean(false);

    /**
     * Created lazily by newAdObject and reused by every later load().
     */
    public UnifiedBannerView mUnifiedBannerView;
    public CqBannerAdListener mListener;

    public BannerAdAdapter(Context context, AdItem media) {
        this(context, media, null);
    }

    public BannerAdAdapter(Context context, AdItem media, CqBannerAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    /**
     * Creates the view at most once; the lock keeps two concurrent loads from building two views.
     */
    private void newAdObject(final Activity activity) {
        synchronized (this) {
            if (mUnifiedBannerView != null) {
                return;
            }

            // The callbacks read mListener when they fire, so setListener or release() changes who
            // is told at any time.
            mUnifiedBannerView = new UnifiedBannerView(activity,
                    mMedia.placementId, new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    mHasLoad.set(true);
                    Logger.logObject("gdt banner load success");
                    ReporterFactory.reporterFor(BannerAdAdapter.this).onLoad();
                    if (mListener != null) {
                        // Hands over the same view object that loadAD() was called on.
                        mListener.onLoad(mUnifiedBannerView);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    // getAndSet runs first, so even a no-ad after a successful load uses up the
                    // one error: after a load success, onNoAD reports nothing, and any further
                    // onNoAD is ignored too.
                    if (!mOnceCallError.getAndSet(true) && !mHasLoad.get()) {
                        Logger.logObject("gdt banner empty");
                        // With code 7 and message x, the reporter gets "code=7; msg=x", while the
                        // listener gets only the raw message, under ERROR_AD_EMPTY whatever the
                        // code.
                        String errorMsg = String.format(Locale.getDefault(),
                                "code=%d; msg=%s", error.getErrorCode(), error.getErrorMsg());
                        ReporterFactory.reporterFor(BannerAdAdapter.this).onError(errorMsg);
                        if (mListener != null) {
                            mListener.onError(CqSdk.CH_GDT, CqSdk.ERROR_AD_EMPTY, error.getErrorMsg());
                        }
                    }
                }

                @Override
                public void onADExposure() {
                    Logger.logObject("gdt banner exposure success");
                    // Exposure is reported as both show and exposure, and it is what the listener
                    // hears as onShow.
                    ReporterFactory.reporterFor(BannerAdAdapter.this).onShow().onExposure();
                    if (mListener != null) {
                        mListener.onShow();
                    }
                }

                @Override
                public void onADClosed() {
                    Logger.logObject("gdt banner close");
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }

                @Override
                public void onADClicked() {
                    Logger.logObject("gdt banner click");
                    ReporterFactory.reporterFor(BannerAdAdapter.this).onClick();
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }
            });
        }
    }

    @Override
    public void load(Activity activity) {
        Logger.logObject("gdt banner load");
        // Load and show are reported together here, before the view exists; repeated calls reuse
        // the one view and simply call loadAD() again.
        ReporterFactory.reporterFor(this).load().show();
        newAdObject(activity);
        mUnifiedBannerView.loadAD();
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void release() {
        if (mUnifiedBannerView != null) {
            // The listener is cleared before destroy so that callbacks arriving afterwards are not
            // forwarded; if load() never ran, nothing is cleared or destroyed.
            mListener = null;
            mUnifiedBannerView.destroy();
        }
    }

    @Override
    public void setListener(CqBannerAdListener listener) {
        mListener = listener;
    }
}
