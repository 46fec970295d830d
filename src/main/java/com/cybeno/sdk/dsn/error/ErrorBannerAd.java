/*
 * Banner ad that never loads anything: each load() schedules a delayed onError carrying the code
 * and message of the PosEx given at construction.
 */
package com.cybeno.sdk.dsn.error;

import app.ad.config.AdItem;
import adsdk.core.MainHandler;

import android.app.Activity;

import com.cybeno.sdk.api.CqBannerAd;
import com.cybeno.sdk.basic.exception.PosEx;
import com.cybeno.sdk.spi.CqBannerAdListener;

public class ErrorBannerAd extends CqBannerAd {

    public static final long DELAY_THROW_ERROR = 250;

    public final PosEx mEx;
    public CqBannerAdListener mListener;

    public ErrorBannerAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public void load(Activity activity) {
        // The listener is read when the task runs, not now, so setListener may come after load()
        // as long as it lands before the delay ends; with no listener set, the error is dropped.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }

                mListener.onError(
                        0,
                        mEx.getCode(),
                        mEx.getMessage()
                );
            }
        }, DELAY_THROW_ERROR);
    }

    @Override
    public AdItem media() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public void setListener(CqBannerAdListener listener) {
        mListener = listener;
    }
}
