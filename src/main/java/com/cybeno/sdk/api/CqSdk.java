/*
 * Static facade over the CqAdManager singleton: most methods fetch getInstance() and forward their
 * arguments unchanged, so state such as initialization, orientation and uid lives in the manager.
 * Ad requests come in two forms, and the String overloads wrap the id in a CqPos with an empty
 * extra before taking the same manager path as the CqPos overloads. The constants are plain ints
 * for channels, orientations, error codes and scenes, with no logic attached here.
 */
package com.cybeno.sdk.api;

import app.ads.load.CqAdManager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cybeno.sdk.spi.CqBannerQuickAdListener;
import com.cybeno.sdk.spi.CqInitCallback;
import com.cybeno.sdk.spi.CqInterstitialQuickAdListener;
import com.cybeno.sdk.spi.CqNativeQuickAdListener;
import com.cybeno.sdk.spi.CqPreloadController;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;
import com.cybeno.sdk.spi.CqSplashQuickListener;

/**
 * SDK 封装入口
 */
public class CqSdk {

    /**
     * Every member is static, so an instance carries no state.
     */
    public CqSdk() {
    }

    /**
     * The config and callback go straight to the manager; isInited() later reads the manager's
     * isInitialized() value.
     */
    public static void init(Context context, CqConfig config, CqInitCallback callback) {
        CqAdManager.getInstance().init(context, config, callback);
    }

    public static void preload() {
        CqAdManager.getInstance().release();
    }

    public static boolean isInited() {
        return CqAdManager.getInstance().isInitialized();
    }

    /**
     * Sets orientation on the shared manager at call time, apart from the value stored in the
     * CqConfig passed to init.
     */
    public static void orientation(int orientation) {
        CqAdManager.getInstance().setOrientation(orientation);
    }

    /**
     * Only hands the Activity to the manager's attachActivity; nothing else happens in this
     * method.
     */
    public static void requestPermission(Activity activity) {
        CqAdManager.getInstance().attachActivity(activity);
    }

    public static void preloadController(CqPreloadController controller) {
        // 无效果，预加载控制请使用CqConfig.NewBuilder().preloadController(CqPreloadController)
    }

    /**
     * Writes the uid on the manager directly, not on the CqConfig given to init.
     */
    public static void uid(String uid) {
        CqAdManager.getInstance().setUid(uid);
    }

    /**
     * 加载开屏广告
     */
    public static void playSplash(Activity activity, CqPos pos,
                                  ViewGroup viewGroup, final CqSplashQuickListener callback) {
        CqAdManager.getInstance().loadSplashAd(activity, pos, viewGroup, callback);
    }

    public static void playRewardAd(Activity activity, CqPos pos, CqRewardQuickAdListener listener) {
        CqAdManager.getInstance().loadRewardAd(activity, pos, listener);
    }

    public static void playInterstitialAd(Activity activity, CqPos pos, CqInterstitialQuickAdListener listener) {
        CqAdManager.getInstance().loadInterstitialAd(activity, pos, listener);
    }

    public static void playNativeAd(Activity activity, CqPos pos, CqNativeQuickAdListener listener) {
        CqAdManager.getInstance().loadNativeAd(activity, pos, listener);
    }

    public static void playBannerAd(Activity activity, CqPos pos, CqBannerQuickAdListener listener) {
        CqAdManager.getInstance().loadBannerAd(activity, pos, listener);
    }

    // @deprecated use {@link #playSplash( Activity, CqPos, ViewGroup, CqSplashQuickListener)}
    @Deprecated
    public static void playSplash(Activity activity, String pos, ViewGroup viewGroup, CqSplashQuickListener callback) {
        // For example playSplash(a, "x", v, cb) builds a CqPos with id "x" and extra "", then
        // calls loadSplashAd exactly as the CqPos overload does; a null id is stored as null.
        final CqPos p = CqPos.newBuilder().id(pos).build();
        CqAdManager.getInstance().loadSplashAd(activity, p, viewGroup, callback);
    }

    // @deprecated use {@link #playRewardAd( Activity, CqPos, CqRewardQuickAdListener)}
    @Deprecated
    public static void playRewardAd(Activity activity, String pos, CqRewardQuickAdListener callback) {
        // Same wrapping as the String splash overload, ending in loadRewardAd.
        final CqPos p = CqPos.newBuilder().id(pos).build();
        CqAdManager.getInstance().loadRewardAd(activity, p, callback);
    }

    // @deprecated use {@link #playInterstitialAd( Activity, CqPos, CqInterstitialQuickAdListener)}
    @Deprecated
    public static void playInterstitialAd(Activity activity, String pos, CqInterstitialQuickAdListener callback) {
        // Same wrapping, ending in loadInterstitialAd.
        final CqPos p = CqPos.newBuilder().id(pos).build();
        CqAdManager.getInstance().loadInterstitialAd(activity, p, callback);
    }

    // @deprecated use {@link #playNativeAd( Activity, CqPos, CqNativeQuickAdListener)}
    @Deprecated
    public static void playNativeAd(Activity activity, String pos, CqNativeQuickAdListener callback) {
        // Same wrapping, ending in loadNativeAd.
        final CqPos p = CqPos.newBuilder().id(pos).build();
        CqAdManager.getInstance().loadNativeAd(activity, p, callback);
    }

    // @deprecated use {@link #playBannerAd( Activity, CqPos, CqBannerQuickAdListener)}
    @Deprecated
    public static void playBannerAd(Activity activity, String pos, CqBannerQuickAdListener callback) {
        // Same wrapping, ending in loadBannerAd.
        final CqPos p = CqPos.newBuilder().id(pos).build();
        CqAdManager.getInstance().loadBannerAd(activity, p, callback);
    }

    /**
     * 渠道
     */
    @Deprecated
    public static final int CH_PANGLE = 2; // 穿山甲

    @Deprecated
    public static final int CH_MINTEGRAL = 3; // Mintegral

    /**
     * Channel numbers run from 1 to 5 with no value shared, while 2 and 3 are deprecated.
     */
    public static final int CH_GDT = 1; // 腾讯

    public static final int CH_KSAD = 4; // 快手

    public static final int CH_GROMORE = 5;

    /**
     * 屏幕方向
     */
    public static final int ORIENTATION_UNSPECIFIED = 0;
    /**
     * CqConfig.orientation defaults to 0, which matches ORIENTATION_UNSPECIFIED.
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * 加载失败错误码
     */
    public static final int ERROR_UNKNOWN = 0; // 未知错误
    /**
     * Init codes occupy 1000 to 1006, runtime and local location codes 1040 to 1042 and the reward
     * limit 1050, while ERROR_UNKNOWN is 0.
     */
    public static final int ERROR_INIT_NO = 1000; // 未初始化
    @Deprecated
    public static final int ERROR_INIT_HOOK = 1001; // 已hook
    public static final int ERROR_INIT_HTTP = 1002; // 初始化http错误
    public static final int ERROR_INIT_CH = 1003; // 初始化渠道错误
    public static final int ERROR_INIT_PARSE = 1004; // 解析数据错误
    public static final int ERROR_INIT_LOCATION = 1005; // 定位（城市）数据空
    public static final int ERROR_INIT_APPID = 1006; // 初始化APPID错误
    public static final int ERROR_LOCATION_ILLEGALITY = 1042; // 本地缓存定位（城市）数据非法
    public static final int ERROR_REWARD_ARRIVED = 1050; // 激励视频达到发放极限

    /**
     * Ad result codes run from 1010 to 1016, between the init and runtime ranges.
     */
    public static final int ERROR_AD_EMPTY = 1010; // empty
    public static final int ERROR_AD_RENDER = 1011; // render
    public static final int ERROR_AD_LOAD = 1012; // load error
    public static final int ERROR_AD_EXPIRED = 1013; // expired
    public static final int ERROR_AD_INVALID = 1014; // invalid
    public static final int ERROR_AD_TIMEOUT = 1015; // timeout
    public static final int ERROR_AD_FLOW_EMPTY = 1016;

    public static final int ERROR_RUNTIME_ACTIVITY = 1040; // activity 生命周期 finishing
    public static final int ERROR_RUNTIME_ILLEGALITY = 1041; //代码错误（参数非法）

    /**
     * 场景
     */
    public static final int SCENE_SPLASH = 1; // Splash

    /**
     * Scene numbers 1 to 5 reuse values that channel and orientation constants also use, so the
     * group a number belongs to must come from context.
     */
    public static final int SCENE_NATIVE = 2; // Native

    public static final int SCENE_REWARD = 3; // Reward

    public static final int SCENE_BANNER = 4; // Banner

    public static final int SCENE_INTERSTITIAL = 5; // Interstitial
}
