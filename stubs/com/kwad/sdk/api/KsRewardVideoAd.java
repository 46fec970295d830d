// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A reward video ad. Shown, it covers the activity's content with a coloured box (a click on it
 * reports a click) and plays through: video start (the show), reward, video end, then page
 * dismiss (the close), each posted on the main looper within 0.7 s.
 */
public class KsRewardVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener mListener;
    private View mOverlay;

    KsRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        // Fixed timers stand in for playback here: the reward comes at 400 ms and the run ends at
        // 700 ms whatever is watched, unlike the real SDK, which plays an actual video.
        mHandler.postDelayed(() -> {
            mOverlay = AdViews.overlay(activity, 0xFF263238, "Reward Ad", v -> {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            });
            if (mListener != null) {
                mListener.onVideoPlayStart();
            }
        }, 100);
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onRewardVerify();
            }
        }, 400);
        mHandler.postDelayed(() -> {
            if (mListener != null) {
                mListener.onVideoPlayEnd();
            }
        }, 500);
        mHandler.postDelayed(() -> {
            AdViews.remove(mOverlay);
            mOverlay = null;
            if (mListener != null) {
                mListener.onPageDismiss();
            }
        }, 700);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
