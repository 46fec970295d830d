// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Splash ad. showSplashView adds the placeholder view to the container; when it is attached to a
 * window onSplashAdShow is reported and a countdown of 3 ticks (300 ms each) starts on the main
 * looper, after which onSplashAdClose is reported. A click on the view reports onSplashAdClick.
 */
public class CSJSplashAd {

    /** Close type passed when the countdown runs out. */
    static final int CLOSE_COUNTDOWN = 1;
    private static final int TICK_MS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final StubAdView mView;
    private SplashAdListener mListener;
    private int mTicksLeft = 3;
    private boolean mClosed;

    CSJSplashAd(Context context, AdSlot slot) {
        mView = new StubAdView(context, 0xFFE65100,
                StubAdView.sizeOr(context, slot.mImgWidth, 320),
                StubAdView.sizeOr(context, slot.mImgHeight, 480),
                this::onShown, this::reportClick, null);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        if (container == null || mView.getParent() != null) {
            return;
        }
        container.addView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onShown() {
        if (mListener != null) {
            mListener.onSplashAdShow(this);
        }
        mView.setLabel("Ad " + mTicksLeft);
        mHandler.postDelayed(this::tick, TICK_MS);
    }

    private void tick() {
        mTicksLeft--;
        if (mTicksLeft > 0) {
            mView.setLabel("Ad " + mTicksLeft);
            mHandler.postDelayed(this::tick, TICK_MS);
        } else if (!mClosed) {
            mClosed = true;
            if (mListener != null) {
                mListener.onSplashAdClose(this, CLOSE_COUNTDOWN);
            }
        }
    }

    private void reportClick() {
        if (!mClosed && mListener != null) {
            mListener.onSplashAdClick(this);
        }
    }
}
