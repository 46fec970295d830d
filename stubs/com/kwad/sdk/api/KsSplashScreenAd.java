// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash ad. Its view is a coloured box with a "Skip n" control. Attached to a window it
 * reports the show start, then counts down 3 ticks of 0.5 s on the main looper and reports the
 * show end; the skip control stops the countdown and reports a skip; a click on the box reports
 * a click.
 */
public class KsSplashScreenAd {
    private static final int TICKS = 3;
    private static final long TICK_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SplashScreenAdInteractionListener mListener;
    private FrameLayout mView;
    private TextView mSkip;
    private int mLeft = TICKS;
    private boolean mDone;

    KsSplashScreenAd() {
    }

    /** The same view on every call; the listener given last receives the events. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        mListener = listener;
        if (mView != null) {
            return mView;
        }
        mView = AdViews.box(context, 0xFFE65100, "Splash Ad", 300, 400);
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        });
        mSkip = AdViews.corner(context, mView, "Skip " + mLeft);
        mSkip.setOnClickListener(v -> {
            if (mDone) {
                return;
            }
            mDone = true;
            mHandler.removeCallbacks(mTick);
            if (mListener != null) {
                mListener.onSkippedAd();
            }
        });
        AdViews.onFirstAttach(mView, () -> {
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onAdShowStart();
                }
            });
            mHandler.postDelayed(mTick, TICK_MS);
        });
        return mView;
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mDone) {
                return;
            }
            mLeft--;
            if (mLeft > 0) {
                mSkip.setText("Skip " + mLeft);
                mHandler.postDelayed(this, TICK_MS);
                return;
            }
            mDone = true;
            if (mListener != null) {
                mListener.onAdShowEnd();
            }
        }
    };

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
