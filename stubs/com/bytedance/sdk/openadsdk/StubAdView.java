// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Placeholder ad view: a solid coloured box with a white "Ad" label. A click on it runs onClick,
 * a click on its "×" control (only when onClose is given) runs onClose, and the first attach to a
 * window posts onShow (when given) to the main looper.
 */
class StubAdView extends FrameLayout {

    private final TextView mLabel;
    private boolean mShown;

    StubAdView(Context context, int color, int minWidth, int minHeight,
               final Runnable onShow, final Runnable onClick, final Runnable onClose) {
        super(context);
        setBackgroundColor(color);
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);

        mLabel = new TextView(context);
        mLabel.setText("Ad");
        mLabel.setTextColor(Color.WHITE);
        addView(mLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setPadding(dp(context, 8), 0, dp(context, 8), 0);
            close.setOnClickListener(v -> onClose.run());
            addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        setOnClickListener(v -> onClick.run());

        if (onShow != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!mShown) {
                        mShown = true;
                        handler.post(onShow);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    void setLabel(String text) {
        mLabel.setText(text);
    }

    /** Adds this view over the activity's content, filling it. Skipped without a window. */
    void showOver(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.addContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** A positive requested size in pixels, or the given default in dp. */
    static int sizeOr(Context context, int requested, int defaultDp) {
        return requested > 0 ? requested : dp(context, defaultDp);
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
