// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

/**
 * Feed (native) ad. render() reports render success on the main looper. Its view reports a show
 * when first attached to a window, a click on performClick, and its "×" control picks a dislike
 * reason (a close). Nothing is reported after destroy.
 */
public class TTFeedAd {

    private final StubAdView mView;
    private final int mWidth;
    private final int mHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediationExpressRenderListener mRenderListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private boolean mDestroyed;

    TTFeedAd(Context context, AdSlot slot) {
        mWidth = StubAdView.sizeOr(context, slot.mImgWidth, 300);
        mHeight = StubAdView.sizeOr(context, slot.mImgHeight, 150);
        mView = new StubAdView(context, 0xFF00796B, mWidth, mHeight,
                this::reportShow, this::reportClick, this::reportClose);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * The activity is ignored here, whereas the SDK shows its dislike dialog in it; this stub
     * calls onSelected straight from the view's close control.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public View getAdView() {
        return mView;
    }

    public void render() {
        mHandler.post(() -> {
            if (!mDestroyed && mRenderListener != null) {
                mRenderListener.onRenderSuccess(mView, mWidth, mHeight, true);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mDislikeCallback = null;
    }

    private void reportShow() {
        if (!mDestroyed && mRenderListener != null) {
            mRenderListener.onAdShow();
        }
    }

    private void reportClick() {
        if (!mDestroyed && mRenderListener != null) {
            mRenderListener.onAdClick();
        }
    }

    private void reportClose() {
        if (!mDestroyed && mDislikeCallback != null) {
            mDislikeCallback.onSelected(0, "close", false);
        }
    }
}
