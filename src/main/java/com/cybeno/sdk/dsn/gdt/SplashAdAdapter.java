/*
 * Adapts a GDT splash ad to CqSplashAd, where one show call both fetches the ad and displays it in
 * the given ViewGroup. The SplashAD is created once, under a lock, with the first activity passed
 * to show. Its listener forwards SDK events to the reporter and the adapter listener. The listener
 * field is read at callback time, so setListener also affects an ad already in flight.
 */
package com.cybeno.sdk.dsn.gdt;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.api.CqSplashAd;
import com.cybeno.sdk.spi.CqSplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdAdapter extends CqSplashAd {
    public final AdItem mMedia;
    public SplashAD splashAD;
    public CqSplashAdListener mListener;

    public SplashAdAdapter(Context context, AdItem item) {
        this(context, item, null);
    }

    public SplashAdAdapter(Context context, AdItem item, CqSplashAdListener listener) {
        mMedia = item;
        mListener = listener;
    }

    /**
     * Locks on the adapter so two concurrent shows cannot create two SplashAD objects; later calls
     * reuse the first one and ignore their activity.
     */
    private void newAdObject(Activity activity) {
        synchronized (this) {
            if (splashAD == null) {
                splashAD = new SplashAD(activity, mMedia.placementId, new SplashADListener() {
                    @Override
                    public void onADPresent() {
                        Logger.logObject("gdt splash show success");
                        ReporterFactory.reporterFor(SplashAdAdapter.this).onShow();
                        if (mListener != null) {
                            mListener.onShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        Logger.logObject("gdt splash click");
                        ReporterFactory.reporterFor(SplashAdAdapter.this).onClick();
                        if (mListener != null) {
                            mListener.onClick();
                        }
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // Only the tick that reaches exactly zero ends the countdown: a tick of
                        // 3000 does nothing, while a tick of 0 calls onTimeOver.
                        if (millisUntilFinished == 0) {
                            if (mListener != null) {
                                mListener.onTimeOver();
                            }
                        }
                    }

                    @Override
                    public void onADDismissed() {
                        Logger.logObject("gdt splash close");
                        if (mListener != null) {
                            mListener.onClose();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.logObject("gdt splash empty");
                        // An empty result is reported to the listener as ERROR_AD_RENDER with the
                        // SDK message.
                        ReporterFactory.reporterFor(SplashAdAdapter.this).onError("广告数据为空");
                        if (mListener != null) {
                            mListener.onError(CqSdk.CH_GDT, CqSdk.ERROR_AD_RENDER, adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        Logger.logObject("gdt splash load success");
                        ReporterFactory.reporterFor(SplashAdAdapter.this).onLoad();
                        if (mListener != null) {
                            mListener.onLoad();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        Logger.logObject("gdt splash exposure success");
                        // Exposure is only reported; the listener's onShow comes from onADPresent.
                        ReporterFactory.reporterFor(SplashAdAdapter.this).onExposure();
                    }
                });
            }
        }
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void setImageAcceptSize(int width, int height) {

    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        Logger.logObject("gdt splash show");
        // Load and show are reported together because fetching and showing happen in a single SDK
        // call.
        ReporterFactory.reporterFor(this).load().show();
        newAdObject(activity);
        // The ad is fetched, then shown in the ViewGroup once it has loaded.
        splashAD.fetchAndShowIn(viewGroup);
    }

    @Override
    public void setListener(CqSplashAdListener listener) {
        mListener = listener;
    }
}
