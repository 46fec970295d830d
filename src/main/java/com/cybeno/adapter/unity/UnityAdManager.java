/*
 * Adapts a Unity-facing ad API onto CqSdk. init copies UnityConfig fields into a CqConfig, and the
 * play methods wrap the UnityPos id in a CqPos and forward each CqSdk callback to the caller's
 * listener, skipping it when the listener is null. Banner playback also manages views: on load it
 * puts the ad view in a 320x50 dp white box inside a full-screen container added to the activity's
 * content view, and on close or reload it removes them on the UI thread. The single instance is
 * created lazily by getAdManager.
 */
package com.cybeno.adapter.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqBannerQuickAdListener;
import com.cybeno.sdk.spi.CqInitCallback;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;

public class UnityAdManager {

    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private static volatile UnityAdManager sManager;

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static UnityAdManager getAdManager() {
        if (null == sManager) {
            synchronized (UnityAdManager.class) {
                if (null == sManager) {
                    sManager = new UnityAdManager();
                }
            }
        }

        return sManager;
    }

    /**
     * The content frame is where banner containers are attached and later removed; null activity
     * gives null.
     */
    public ViewGroup getRootLayout(Activity activity) {
        if (null == activity) return null;
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The new layout is already attached to parent when returned, so parent must be non-null;
     * nothing is created or attached when activity is null.
     */
    public FrameLayout getFrameLayout(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (null == activity) return null;
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(layoutParams);
        parent.addView(frameLayout);
        return frameLayout;
    }

    public RelativeLayout getRelativeLayout(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (null == activity) return null;
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(layoutParams);
        parent.addView(relativeLayout);
        return relativeLayout;
    }

    /**
     * A no-op when the activity, its content view or the view is null.
     */
    public void removeViewFromRootView(Activity activity, final View view) {
        ViewGroup rootLayout = getRootLayout(activity);
        if (null == rootLayout || null == view) return;
        rootLayout.removeView(view);
    }

    /**
     * The runnable is dropped silently when either argument is null; Activity.runOnUiThread runs
     * it at once if already on the UI thread, otherwise posts it.
     */
    public void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null && runnable != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * config must be non-null because its fields are read here; listener may be null.
     */
    public void init(Context context, UnityConfig config, final UnityInitListener listener) {
        CqSdk.init(context, new CqConfig.Builder()
                .appId(config.appId())
                .debuggable(config.debuggable())
                .preload(config.preload())
                .cityBlacklist(config.cityBlacklist())
                .build(), new CqInitCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                if (listener != null) listener.onFail(code, message);
            }
        });
    }

    public boolean isInited() {
        return CqSdk.isInited();
    }

    /**
     * pos must be non-null since its id is read before CqSdk is called.
     */
    public void playRewardAd(final Activity activity, final UnityPos pos, final UnityRewardAdListener listener) {
        CqSdk.playRewardAd(activity, CqPos.newBuilder().id(pos.id()).build(), new CqRewardQuickAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onLoad(CqRewardAd ad) {
                if (listener != null) listener.onLoad();
            }

            @Override
            public void onShow() {
                if (listener != null) listener.onShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onClick();
            }

            @Override
            public void onPlayEnd() {
                if (listener != null) listener.onPlayEnd();
            }

            // Only the validity flag reaches the listener; extraInfo is not forwarded.
            @Override
            public void onRewardArrived(boolean isRewardValid, Bundle extraInfo) {
                if (listener != null) listener.onRewardArrived(isRewardValid);
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onClose();
            }
        });
    }

    public void playBannerAd(final Activity activity, final UnityPos pos,  final UnityBannerAdListener listener) {
        CqSdk.playBannerAd(activity, CqPos.newBuilder().id(pos.id()).build(), new CqBannerQuickAdListener() {

            // These hold the current container and ad frame so a reload or close can detach them;
            // they are only changed inside UI-thread runnables.
            private RelativeLayout mBannerLayout = null;
            private FrameLayout mBannerView = null;

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onLoad(final View adView) {
                // View creation and attachment must happen on the UI thread.
                runOnUiThread(activity, () -> {
                    // On a repeated load the previous banner is torn down first, so only one
                    // container stays on the content view.
                    if (null != mBannerLayout) {
                        mBannerView.removeAllViews();
                        mBannerLayout.removeAllViews();
                        removeViewFromRootView(activity, mBannerLayout);
                        mBannerView = null;
                        mBannerLayout = null;
                    }

                    ViewGroup rootLayout = getRootLayout(activity);
                    // The container covers the content view. The WRAP_CONTENT sizes below are
                    // overwritten.
                    mBannerLayout = getRelativeLayout(activity, rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    // With density 2.0, the 320x50 dp size below becomes 640x100 px.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    params.height = dpToPx(activity, 50);
                    params.width = dpToPx(activity, 320);

                    // setMargins takes pixels, so x and y apply as raw pixel left and top margins;
                    // position(20, 0) gives leftMargin 20 px. Without a banner config the margins
                    // stay 0.
                    if (null != pos.bannerConfig()) {
                        UnityBannerConfig unityBannerConfig = pos.bannerConfig();
                        params.setMargins(unityBannerConfig.x(), unityBannerConfig.y(), 0, 0);
                    }

                    mBannerView = getFrameLayout(activity, mBannerLayout, params);
                    mBannerView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                    mBannerView.addView(adView);
                    // The listener hears onLoad on the UI thread, only after the ad view is
                    // attached.
                    if (listener != null) listener.onLoad();
                });
            }

            @Override
            public void onShow() {
                if (listener != null) listener.onShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onClick();
            }

            @Override
            public void onClose() {
                // Teardown runs on the UI thread, so the onClose call below can reach the listener
                // before the views are actually removed.
                runOnUiThread(activity, () -> {
                    mBannerView.removeAllViews();
                    mBannerLayout.removeAllViews();
                    removeViewFromRootView(activity, mBannerLayout);
                    mBannerView = null;
                    mBannerLayout = null;
                });

                if (listener != null) listener.onClose();
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to nearest: 50 dp at density
     * 2.625 gives 131.25 + 0.5 = 131.75, so 131 px.
     */
    public static int dpToPx(final Activity activity, float dipValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
