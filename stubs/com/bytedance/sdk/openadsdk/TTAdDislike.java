// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

/**
 * Holds the dislike callback. In this stand-in the ad view's close control picks a reason at once.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
