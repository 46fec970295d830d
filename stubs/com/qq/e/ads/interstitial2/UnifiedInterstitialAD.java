// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.StandIn;

/**
 * Placeholder interstitial. show() puts a purple full-screen view over the activity's content,
 * reports open and exposure, and closes it 600 ms later; a click on the view reports a click.
 */
public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private volatile boolean loaded;
    private volatile boolean shown;
    private View adView;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** Receives and renders an ad for a non-empty placement id, the no-ad error otherwise. */
    public void loadAD() {
        handler.post(() -> {
            // Only an empty id gets the no-ad error in this stub, and nothing is fetched; the real
            // SDK requests the ad from its servers, where no-ad can come for any id.
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(StandIn.noAd());
                return;
            }
            loaded = true;
            shown = false;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    /** Plays the loaded ad through; without a loaded, unshown ad it reports an error. */
    public void show() {
        if (!loaded || shown) {
            handler.post(() -> listener.onNoAD(StandIn.notReady()));
            return;
        }
        shown = true;
        handler.post(() -> {
            adView = StandIn.showOver(activity, 0xFF8E24AA, v -> listener.onADClicked());
            listener.onADOpened();
        });
        handler.post(listener::onADExposure);
        handler.postDelayed(() -> {
            StandIn.remove(adView);
            adView = null;
            listener.onADClosed();
        }, 600);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        StandIn.remove(adView);
        adView = null;
    }
}
