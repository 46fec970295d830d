// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds the placeholder views the stand-in shows in place of real ad creatives.
 */
final class AdViews {

    private AdViews() {
    }

    /** A solid coloured box with a centred white label and a minimum size in dp. */
    static FrameLayout box(Context context, int color, String label, int minWidthDp, int minHeightDp) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        box.setMinimumWidth(dp(context, minWidthDp));
        box.setMinimumHeight(dp(context, minHeightDp));
        box.setClickable(true);
        box.addView(label(context, label, 18),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    /** A small control placed in the top right corner of the box. */
    static TextView corner(Context context, FrameLayout box, String text) {
        TextView control = label(context, text, 14);
        control.setBackgroundColor(0x66000000);
        int pad = dp(context, 6);
        control.setPadding(pad, 0, pad, 0);
        control.setClickable(true);
        box.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return control;
    }

    /**
     * Covers the activity's content with a box while a full-screen ad plays; null when the
     * activity has no content view.
     */
    static View overlay(Activity activity, int color, String label, View.OnClickListener onClick) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        FrameLayout box = box(activity, color, label, 0, 0);
        box.setOnClickListener(onClick);
        ((ViewGroup) content).addView(box, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    /** Runs action once, the first time view is attached to a window. */
    static void onFirstAttach(View view, Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static TextView label(Context context, String text, int sizeSp) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(sizeSp);
        return label;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
