// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/**
 * Placeholder banner: a blue bar with an "Ad" label and a close control ("x"). Exposure is reported
 * once per load, when the loaded view is attached to a window.
 */
public class UnifiedBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;
    private volatile boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        StandIn.decorate(this, 0xFF1E88E5, 120, 50, v -> {
            if (loaded && !destroyed) {
                listener.onADClosed();
            }
        });
        setOnClickListener(v -> {
            if (loaded && !destroyed) {
                listener.onADClicked();
            }
        });
    }

    /** Receives an ad for a non-empty placement id, the no-ad error otherwise. */
    public void loadAD() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            // Only an empty id gets the no-ad error in this stub, and nothing is fetched; the real
            // SDK requests the banner from its servers, where no-ad can come for any id.
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(StandIn.noAd());
                return;
            }
            loaded = true;
            exposed = false;
            listener.onADReceive();
            exposeIfShown();
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        handler.post(() -> {
            if (loaded && !exposed && !destroyed && isAttachedToWindow()) {
                exposed = true;
                listener.onADExposure();
            }
        });
    }
}
