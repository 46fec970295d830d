// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads. A scene with a placement id above 0 gets an ad; 0 or less (no id) gets the no-ad
 * error. Results are posted on the main looper.
 */
public class KsLoadManager {
    /** No-ad error code and message. */
    static final int ERROR_NO_AD = 40003;
    static final String MSG_NO_AD = "no ad";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        mHandler.post(() -> {
            // Whether an ad comes back here rests only on the placement id, and no request goes
            // out; the real SDK asks its ad servers, so a valid id can still get no ad there.
            if (scene.posId <= 0) {
                listener.onError(ERROR_NO_AD, MSG_NO_AD);
                return;
            }
            List<KsFeedAd> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                list.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(list);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        mHandler.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_NO_AD, MSG_NO_AD);
                return;
            }
            List<KsInterstitialAd> list = new ArrayList<>();
            list.add(new KsInterstitialAd());
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        mHandler.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_NO_AD, MSG_NO_AD);
                return;
            }
            List<KsRewardVideoAd> list = new ArrayList<>();
            list.add(new KsRewardVideoAd());
            listener.onRewardVideoResult(list);
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        mHandler.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_NO_AD, MSG_NO_AD);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
