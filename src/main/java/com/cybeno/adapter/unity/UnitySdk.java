package com.cybeno.adapter.unity;

import android.app.Activity;
import android.content.Context;

/**
 * Static entry point: each method forwards its arguments unchanged to the lazily created
 * UnityAdManager singleton, and the private constructor stops instantiation.
 */
public class UnitySdk {

    private UnitySdk() {
    }

    public static void init(Context context, UnityConfig config, final UnityInitListener listener) {
        UnityAdManager.getAdManager().init(context, config, listener);
    }

    public static boolean isInited() {
        return UnityAdManager.getAdManager().isInited();
    }

    public static void playRewardAd(Activity activity, UnityPos pos, final UnityRewardAdListener listener) {
        UnityAdManager.getAdManager().playRewardAd(activity, pos, listener);
    }

    public static void playBannerAd(Activity activity, UnityPos pos, final UnityBannerAdListener listener) {
        UnityAdManager.getAdManager().playBannerAd(activity, pos, listener);
    }
}
