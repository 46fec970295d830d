// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen video (interstitial) ad. A show plays through on the main looper: a placeholder
 * view is put over the activity and onAdShow is reported, onVideoComplete follows, then the view
 * is removed and onAdClose is reported. A click on the view during play reports
 * onAdVideoBarClick. One show per ad.
 */
public class TTFullScreenVideoAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StubAdView mView;
    private FullScreenVideoAdInteractionListener mListener;
    private boolean mShown;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(final Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        mHandler.post(() -> {
            if (activity != null) {
                mView = new StubAdView(activity, 0xFF212121, 0, 0, null, this::reportClick, null);
                mView.showOver(activity);
            }
            if (mListener != null) {
                mListener.onAdShow();
            }
        });
        // Completion comes after a fixed 400 ms here, whereas the SDK reports it when playback
        // ends; onSkippedVideo is never called.
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onVideoComplete();
            }
        }, 400);
        mHandler.postDelayed(() -> {
            if (mView != null) {
                mView.removeFromParent();
            }
            if (mListener != null) {
                mListener.onAdClose();
            }
        }, 600);
    }

    private void reportClick() {
        if (mListener != null) {
            mListener.onAdVideoBarClick();
        }
    }
}
