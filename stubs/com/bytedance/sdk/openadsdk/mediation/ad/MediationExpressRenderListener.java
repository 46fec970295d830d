// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

/**
 * Render, show and click events of a feed ad.
 */
public interface MediationExpressRenderListener {
    void onRenderFail(View view, String message, int code);

    void onAdShow();

    void onAdClick();

    void onRenderSuccess(View view, float width, float height, boolean isExpress);
}
