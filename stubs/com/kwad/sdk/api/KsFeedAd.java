// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A feed (native) ad. Its view is a coloured box with an "Ad" label and a "×" close control;
 * attaching it to a window reports the show once, clicking it reports a click and the "×"
 * reports a dislike.
 */
public class KsFeedAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private FrameLayout mFeedView;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Posts render success on the main looper. The feed view goes with it; if none is built yet,
     * it is built with the context from init.
     */
    public void render(AdRenderListener listener) {
        mHandler.post(() -> {
            Context context = KsAdSDK.sContext;
            listener.onAdRenderSuccess(mFeedView == null && context == null ? null : feedView(context));
        });
    }

    /** The same view on every call; it is built with the first context given. */
    public View getFeedView(Context context) {
        return feedView(context);
    }

    private View feedView(Context context) {
        if (mFeedView != null) {
            return mFeedView;
        }
        // A fixed coloured box stands in for the creative here; the real SDK renders the ad
        // content it downloaded.
        FrameLayout view = AdViews.box(context, 0xFF3F51B5, "Ad", 300, 150);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        });
        AdViews.corner(context, view, "×").setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDislikeClicked();
            }
        });
        AdViews.onFirstAttach(view, () -> mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdShow();
            }
        }));
        mFeedView = view;
        return view;
    }

    public interface AdRenderListener {
        void onAdRenderFailed(int code, String msg);

        void onAdRenderSuccess(View view);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
