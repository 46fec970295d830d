package com.cybeno.sdk;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.spi.CqBannerQuickAdListener;
import com.cybeno.sdk.spi.CqInterstitialQuickAdListener;
import com.cybeno.sdk.spi.CqNativeQuickAdListener;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;
import com.cybeno.sdk.spi.CqSplashQuickListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: records every callback of the ad calls' listeners as a short word. */
public class Recorder implements CqSplashQuickListener, CqRewardQuickAdListener, CqInterstitialQuickAdListener,
        CqNativeQuickAdListener, CqBannerQuickAdListener {

    public final List<String> events = new CopyOnWriteArrayList<>();
    public CqRewardAd rewardAd;
    public List<CqNativeAdView> nativeViews;
    public View bannerView;

    /** Waits until the given event has been recorded. */
    public Recorder await(String event) {
        TestSdk.await(() -> events.contains(event));
        return this;
    }

    /** The first view under root (itself included) with a click listener, outermost or innermost. */
    public static View clickable(View root, boolean innermost) {
        View found = root.hasOnClickListeners() ? root : null;
        if (root instanceof ViewGroup && (found == null || innermost)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = clickable(group.getChildAt(i), innermost);
                if (child != null) {
                    return child;
                }
            }
        }
        return found;
    }

    @Override public void onLoad() { events.add("load"); }
    @Override public void onLoad(CqRewardAd ad) { rewardAd = ad; events.add("load"); }
    @Override public void onLoad(List<CqNativeAdView> views) { nativeViews = views; events.add("load"); }
    @Override public void onLoad(View view) { bannerView = view; events.add("load"); }
    @Override public void onError(int code, String tip) { events.add("error " + code); }
    @Override public void onTimeout() { events.add("timeout"); }
    @Override public void onTimeOver() { events.add("timeOver"); }
    @Override public void onShow() { events.add("show"); }
    @Override public void onShow(CqNativeAdView view) { events.add("show"); }
    @Override public void onClick() { events.add("click"); }
    @Override public void onClick(CqNativeAdView view) { events.add("click"); }
    @Override public void onClose() { events.add("close"); }
    @Override public void onClose(CqNativeAdView view) { events.add("close"); }
    @Override public void onPlayEnd() { events.add("playEnd"); }
    @Override public void onRewardArrived(boolean valid, Bundle extra) { events.add("reward " + valid); }
    @Override public void onRender(CqNativeAdView view) { events.add("render"); }
    @Override public void onRenderError(CqNativeAdView view, int code, String tip) { events.add("renderError " + code); }
}
