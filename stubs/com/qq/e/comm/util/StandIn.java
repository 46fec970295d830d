// Stand-in for the GDT (Tencent) ad SDK, not the real one: helpers shared by its placeholder ads.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    /** The SDK's no-ad error, reported for an empty placement id. */
    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }

    /** Reported when a full-screen ad is shown before it loaded, or shown a second time. */
    public static AdError notReady() {
        return new AdError(4014, "ad not loaded or already shown");
    }

    public static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Makes view a solid placeholder with an "Ad" label; with onClose it also gets a "x" close
     * control in its top right corner.
     */
    public static void decorate(FrameLayout view, int color, int minWidthDp, int minHeightDp,
                                View.OnClickListener onClose) {
        Context context = view.getContext();
        view.setBackgroundColor(color);
        view.setMinimumWidth(dp(context, minWidthDp));
        view.setMinimumHeight(dp(context, minHeightDp));
        view.setClickable(true);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("\u00d7"); // multiplication sign
            close.setTextColor(Color.WHITE);
            int pad = dp(context, 6);
            close.setPadding(pad, 0, pad, 0);
            close.setOnClickListener(onClose);
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /**
     * Puts a full-screen placeholder over the activity's content; a click on it goes to onClick.
     * Returns null when the activity has no content view.
     */
    public static FrameLayout showOver(Activity activity, int color, View.OnClickListener onClick) {
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        FrameLayout view = new FrameLayout(activity);
        decorate(view, color, 0, 0, null);
        view.setOnClickListener(onClick);
        ((ViewGroup) content).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
