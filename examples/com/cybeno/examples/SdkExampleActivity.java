/*
 * Shows the app-facing SDK calls in order. onCreate sets a vertical LinearLayout as the content
 * view and calls CqSdk.init, and only the init success callback starts playAds. playAds requests a
 * splash, reward, interstitial, native and banner ad one after another without waiting for any
 * callback. Every listener method just prints its event, so the output shows which callbacks each
 * ad kind fires. The layout field is where the splash container, the native view and the banner
 * view all end up.
 */
package com.cybeno.examples;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqBannerQuickAdListener;
import com.cybeno.sdk.spi.CqInitCallback;
import com.cybeno.sdk.spi.CqInterstitialQuickAdListener;
import com.cybeno.sdk.spi.CqNativeQuickAdListener;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;
import com.cybeno.sdk.spi.CqSplashQuickListener;

import java.util.List;

/** What an app does with the SDK: init, then one ad of each kind, printing every callback. */
public class SdkExampleActivity extends Activity {

    /**
     * Set in onCreate before init is called, so it is already in place when playAds or a listener
     * adds views to it.
     */
    private LinearLayout layout;

    private static void print(String ad, String event) {
        System.out.println("[sdk example] " + ad + ": " + event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        // The app id is a numeric string; BasicsTest shows that a non-numeric id fails init with
        // 1006. On failure only the message is printed and no ad is requested.
        CqSdk.init(this, new CqConfig.Builder().appId("10001").build(), new CqInitCallback() {
            @Override public void onSuccess() { print("init", "success"); playAds(); }
            @Override public void onFail(int code, String tip) { print("init", "fail " + code + " " + tip); }
        });
    }

    private void playAds() {
        FrameLayout splashContainer = new FrameLayout(this);
        // The splash gets a container that is already in the layout; AdJobsTest checks that such a
        // container ends up with one child.
        layout.addView(splashContainer);
        // These ids match the ones AdJobsTest uses for the same ad kinds: 20001 splash, 20002
        // native, 20003 reward, 20004 banner, 20005 interstitial.
        CqSdk.playSplash(this, CqPos.newBuilder().id("20001").build(), splashContainer, new CqSplashQuickListener() {
            @Override public void onLoad() { print("splash", "load"); }
            @Override public void onError(int code, String tip) { print("splash", "error " + code + " " + tip); }
            @Override public void onTimeout() { print("splash", "timeout"); }
            @Override public void onClick() { print("splash", "click"); }
            @Override public void onShow() { print("splash", "show"); }
            @Override public void onClose() { print("splash", "close"); }
            @Override public void onTimeOver() { print("splash", "time over"); }
        });
        CqSdk.playRewardAd(this, CqPos.newBuilder().id("20003").build(), new CqRewardQuickAdListener() {
            @Override public void onLoad(CqRewardAd ad) { print("reward", "load"); }
            @Override public void onError(int code, String tip) { print("reward", "error " + code + " " + tip); }
            @Override public void onShow() { print("reward", "show"); }
            @Override public void onClick() { print("reward", "click"); }
            @Override public void onClose() { print("reward", "close"); }
            @Override public void onPlayEnd() { print("reward", "play end"); }
            @Override public void onRewardArrived(boolean valid, Bundle extra) { print("reward", "reward " + valid); }
        });
        CqSdk.playInterstitialAd(this, CqPos.newBuilder().id("20005").build(), new CqInterstitialQuickAdListener() {
            @Override public void onLoad() { print("interstitial", "load"); }
            @Override public void onError(int code, String tip) { print("interstitial", "error " + code + " " + tip); }
            @Override public void onShow() { print("interstitial", "show"); }
            @Override public void onClick() { print("interstitial", "click"); }
            @Override public void onClose() { print("interstitial", "close"); }
        });
        CqSdk.playNativeAd(this, CqPos.newBuilder().id("20002").build(), new CqNativeQuickAdListener() {
            // Only the first view is shown, and it is added to the layout before render is called,
            // the same order AdJobsTest uses. onRender or onRenderError then reports how rendering
            // went. The list must hold at least one view.
            @Override public void onLoad(List<CqNativeAdView> views) {
                print("native", "load " + views.size() + " view(s)");
                layout.addView(views.get(0));
                views.get(0).render();
            }
            @Override public void onRender(CqNativeAdView view) { print("native", "render"); }
            @Override public void onError(int code, String tip) { print("native", "error " + code + " " + tip); }
            @Override public void onRenderError(CqNativeAdView view, int code, String tip) { print("native", "render error " + code); }
            @Override public void onClick(CqNativeAdView view) { print("native", "click"); }
            @Override public void onShow(CqNativeAdView view) { print("native", "show"); }
            @Override public void onClose(CqNativeAdView view) { print("native", "close"); }
        });
        CqSdk.playBannerAd(this, CqPos.newBuilder().id("20004").build(), new CqBannerQuickAdListener() {
            // The SDK only hands the banner view over; it appears on screen because this listener
            // adds it to the layout. In AdJobsTest, show follows only after the view is attached.
            @Override public void onLoad(View bannerView) { print("banner", "load"); layout.addView(bannerView); }
            @Override public void onError(int code, String tip) { print("banner", "error " + code + " " + tip); }
            @Override public void onShow() { print("banner", "show"); }
            @Override public void onClick() { print("banner", "click"); }
            @Override public void onClose() { print("banner", "close"); }
        });
    }
}
