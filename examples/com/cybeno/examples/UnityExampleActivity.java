/*
 * Drives the UnitySdk adapter from a player-style activity: init first, then, from the success
 * callback only, a reward ad and a banner ad, with every callback printed. Unlike the SDK
 * listeners, these get no views or ad objects, so the activity adds nothing to its empty
 * FrameLayout.
 */
package com.cybeno.examples;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cybeno.adapter.unity.UnityBannerAdListener;
import com.cybeno.adapter.unity.UnityBannerConfig;
import com.cybeno.adapter.unity.UnityConfig;
import com.cybeno.adapter.unity.UnityInitListener;
import com.cybeno.adapter.unity.UnityPos;
import com.cybeno.adapter.unity.UnityRewardAdListener;
import com.cybeno.adapter.unity.UnitySdk;

/** Stands in for the Unity player activity: the calls a Unity script makes, printing every callback. */
public class UnityExampleActivity extends Activity {

    private static void print(String ad, String event) {
        System.out.println("[unity example] " + ad + ": " + event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        UnitySdk.init(this, UnityConfig.newBuilder().activity(this).appId("10001").build(), new UnityInitListener() {
            @Override public void onSuccess() { print("init", "success, isInited=" + UnitySdk.isInited()); playAds(); }
            @Override public void onFail(int code, String message) { print("init", "fail " + code + " " + message); }
        });
        // Printed after init returns. Comparing this isInited value with the one printed in
        // onSuccess shows whether the callback ran inside the call or later.
        print("init", "called, isInited=" + UnitySdk.isInited());
    }

    private void playAds() {
        // Runs only from onSuccess, so both ads are requested after init has succeeded.
        UnitySdk.playRewardAd(this, UnityPos.newBuilder().id("20003").build(), new UnityRewardAdListener() {
            @Override public void onError(int code, String message) { print("reward", "error " + code + " " + message); }
            @Override public void onLoad() { print("reward", "load"); }
            @Override public void onShow() { print("reward", "show"); }
            @Override public void onClick() { print("reward", "click"); }
            @Override public void onPlayEnd() { print("reward", "play end"); }
            @Override public void onRewardArrived(boolean valid) { print("reward", "reward " + valid); }
            @Override public void onClose() { print("reward", "close"); }
        });
        // The banner placement carries a UnityBannerConfig with a position, because onLoad gives
        // the caller no view to place. The two numbers are passed to position unchanged.
        UnityPos bannerPos = UnityPos.newBuilder().id("20004")
                .bannerConfig(UnityBannerConfig.newBuilder().position(40, 300).build()).build();
        UnitySdk.playBannerAd(this, bannerPos, new UnityBannerAdListener() {
            @Override public void onError(int code, String message) { print("banner", "error " + code + " " + message); }
            @Override public void onLoad() { print("banner", "load"); }
            @Override public void onShow() { print("banner", "show"); }
            @Override public void onClick() { print("banner", "click"); }
            @Override public void onClose() { print("banner", "close"); }
        });
    }
}
