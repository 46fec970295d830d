// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Reward video ad. A show plays through on the main looper: a placeholder view is put over the
 * activity and onAdShow is reported, then onRewardArrived, onVideoComplete, and finally the view
 * is removed and onAdClose is reported. A click on the view during play reports
 * onAdVideoBarClick. One show per ad.
 */
public class TTRewardVideoAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StubAdView mView;
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(final Activity activity) {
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
        // The reward always arrives valid here, with type 0 and an empty Bundle after 300 ms,
        // whereas the SDK can report an invalid reward.
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onRewardArrived(true, 0, new Bundle());
            }
        }, 300);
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
