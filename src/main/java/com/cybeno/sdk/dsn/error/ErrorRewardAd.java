/*
 * Reward ad that never loads: load() logs and schedules a delayed onError with the stored PosEx's
 * code and message, while isLoaded() and hasShown() stay false and show() does nothing.
 */
package com.cybeno.sdk.dsn.error;

import app.ad.config.AdItem;
import adsdk.core.MainHandler;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.basic.exception.PosEx;
import com.cybeno.sdk.spi.CqRewardAdListener;

public class ErrorRewardAd extends CqRewardAd {

    public static final long DELAY_THROW_ERROR = 250;

    public final PosEx mEx;
    public CqRewardAdListener mListener;

    public ErrorRewardAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public boolean isAutoOrientation() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void load(Context context) {
        Logger.logObject("proxy Reward load");
        // The listener is read only when the task runs, so setListener may follow load() if it
        // lands within the delay; with no listener, the error is lost.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }

                // The first argument is fixed at 0, and the code and message both come from mEx.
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
    public int orientation() {
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void setListener(CqRewardAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void show(Activity activity) {
    }
}
