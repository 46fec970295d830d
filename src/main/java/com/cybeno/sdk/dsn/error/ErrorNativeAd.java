/*
 * Native ad that never loads: adList() always returns a new empty list, and each load() schedules
 * a delayed onError with the code and message of the PosEx given at construction, ignoring the
 * requested count.
 */
package com.cybeno.sdk.dsn.error;

import app.ad.config.AdItem;
import adsdk.core.MainHandler;

import android.app.Activity;

import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.basic.exception.PosEx;
import com.cybeno.sdk.spi.CqNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class ErrorNativeAd extends CqNativeAd {

    public static final long DELAY_THROW_ERROR = 250;

    public final PosEx mEx;
    public CqNativeAdListener mListener;

    public ErrorNativeAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public List<CqNativeAdView> adList() {
        return new ArrayList<>();
    }

    @Override
    public void load(Activity activity, int count) {
        // mListener is read when the task runs, so a listener set after load() but before the
        // delay ends still receives the error; with none set, the error is dropped.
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
    public void setListener(CqNativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setSize(int width, int height) {

    }
}
