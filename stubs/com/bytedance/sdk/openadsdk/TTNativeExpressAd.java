// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Express (banner) ad. Its view stays blank (invisible) until render(), which reports render
 * success. Once rendered, the view reports a show when first attached to a window, a click on
 * performClick, and its "×" control picks a dislike reason (a close). Nothing is reported after
 * destroy.
 */
public class TTNativeExpressAd {

    /** Interaction type passed with show and click. */
    private final int mInteractionType = 0;
    private final StubAdView mView;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private boolean mDestroyed;
    private boolean mRendered;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mView = new StubAdView(context, 0xFF3F51B5,
                StubAdView.sizeOr(context, slot.mImgWidth, 320),
                StubAdView.sizeOr(context, slot.mImgHeight, 50),
                this::reportShow, this::reportClick, this::reportClose);
        mView.setVisibility(View.INVISIBLE);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The activity is ignored here, unlike the SDK, which shows its dislike dialog in it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public View getExpressAdView() {
        return mView;
    }

    public void render() {
        mRendered = true;
        mView.setVisibility(View.VISIBLE);
        if (!mDestroyed && mListener != null) {
            mListener.onRenderSuccess(mView, mView.getMinimumWidth(), mView.getMinimumHeight());
        }
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        mDislikeCallback = null;
    }

    private void reportShow() {
        if (mRendered && !mDestroyed && mListener != null) {
            mListener.onAdShow(mView, mInteractionType);
        }
    }

    private void reportClick() {
        if (!mDestroyed && mListener != null) {
            mListener.onAdClicked(mView, mInteractionType);
        }
    }

    private void reportClose() {
        if (!mDestroyed && mDislikeCallback != null) {
            mDislikeCallback.onSelected(0, "close", false);
        }
    }
}
