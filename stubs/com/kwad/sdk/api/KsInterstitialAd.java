// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An interstitial ad. Shown, it covers the activity's content with a coloured box (a click on it
 * reports a click) and plays through: show, video start, video end, then close and page dismiss,
 * each posted on the main looper within 0.7 s.
 */
public class KsInterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private View mOverlay;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        mHandler.postDelayed(() -> {
            mOverlay = AdViews.overlay(activity, 0xFF37474F, "Interstitial Ad", v -> {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            });
            if (mListener != null) {
                mListener.onAdShow();
                mListener.onVideoPlayStart();
            }
        }, 100);
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onVideoPlayEnd();
            }
        }, 500);
        mHandler.postDelayed(() -> {
            AdViews.remove(mOverlay);
            mOverlay = null;
            if (mListener != null) {
                mListener.onAdClosed();
                mListener.onPageDismiss();
            }
        }, 700);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();
    }
}
