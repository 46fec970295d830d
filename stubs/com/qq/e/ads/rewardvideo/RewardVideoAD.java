// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.StandIn;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder rewarded video. showAD() puts a red full-screen view over the activity's content and
 * plays through: show, exposure, then reward and video complete at 300 ms, close at 600 ms. A
 * click on the view reports a click.
 */
public class RewardVideoAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private volatile boolean loaded;
    private volatile boolean shown;
    private View adView;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    /** Loads an ad for a non-empty placement id, the no-ad error otherwise. */
    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(StandIn.noAd());
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** True once the loaded ad has been shown; a new load clears it. */
    public boolean hasShown() {
        return shown;
    }

    /** Plays the loaded ad through; without a loaded, unshown ad it reports an error. */
    public void showAD(Activity activity) {
        if (!loaded || shown) {
            handler.post(() -> listener.onError(StandIn.notReady()));
            return;
        }
        shown = true;
        handler.post(() -> {
            adView = StandIn.showOver(activity, 0xFFE53935, v -> listener.onADClick());
            listener.onADShow();
        });
        handler.post(listener::onADExpose);
        // No video plays in this stub: reward and completion fire on a fixed 300 ms timer, while
        // the real SDK plays an actual video before rewarding.
        handler.postDelayed(() -> {
            // The reward carries the custom data set for server-side verification, if any.
            Map<String, Object> reward = new HashMap<>();
            if (options != null && options.customData != null) {
                reward.put("custom_data", options.customData);
            }
            listener.onReward(reward);
        }, 300);
        handler.postDelayed(listener::onVideoComplete, 300);
        handler.postDelayed(() -> {
            StandIn.remove(adView);
            adView = null;
            listener.onADClose();
        }, 600);
    }
}
