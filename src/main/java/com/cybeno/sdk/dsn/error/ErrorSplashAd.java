/*
 * Splash ad that never displays: show() only schedules a delayed onError with the code and message
 * of the PosEx given at construction.
 */
package com.cybeno.sdk.dsn.error;

import app.ad.config.AdItem;
import adsdk.core.MainHandler;

import android.app.Activity;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqSplashAd;
import com.cybeno.sdk.basic.exception.PosEx;
import com.cybeno.sdk.spi.CqSplashAdListener;

public class ErrorSplashAd extends CqSplashAd {
    public static final long DELAY_THROW_ERROR = 250;

    public final PosEx mEx;
    public CqSplashAdListener mListener;

    public ErrorSplashAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public void setListener(CqSplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Nothing is added to the container, and mListener is read when the task runs, so a
        // listener set within the delay still gets the error; with none set, the error is dropped.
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
    public void setImageAcceptSize(int width, int height) {
    }

    @Override
    public AdItem media() {
        return null;
    }
}
