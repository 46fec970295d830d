/*
 * Public entry point for the ad SDK. A single instance forwards init to a static CqSdkInitializer
 * and gates each ad load on its readiness. Every load method sends ERROR_INIT_NO to a non-null
 * listener until the whole init chain has finished; otherwise it hands the call to the matching
 * AdLauncher method. Orientation and uid go to SdkState, and attachActivity only asks
 * PermissionHelper for permissions when needed.
 */
package app.ads.load;

import ad.quick.AdLauncher;
import app.ad.runtime.SdkState;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqBannerQuickAdListener;
import com.cybeno.sdk.spi.CqInitCallback;
import com.cybeno.sdk.spi.CqInterstitialQuickAdListener;
import com.cybeno.sdk.spi.CqNativeQuickAdListener;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;
import com.cybeno.sdk.spi.CqSplashQuickListener;

public class CqAdManager {

    /**
     * Static, so every caller shares one initializer and its ready flag.
     */
    public final static CqSdkInitializer sdk = new CqSdkInitializer();

    /**
     * INSTANCE is built when InstanceHolder is first initialised, which the JVM does once, so
     * getInstance returns the same object each time.
     */
    public static class InstanceHolder {
        public final static CqAdManager INSTANCE = new CqAdManager();

        public static CqAdManager getInstance() {
            return INSTANCE;
        }
    }

    public static CqAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context, CqConfig config, CqInitCallback callback) {
        sdk.init(context, config, callback);
    }

    /**
     * Calls only AdManager.startCache; nothing is destroyed here.
     */
    public void release(){
        AdManager.startCache();
    }

    /**
     * True only after the remote config has been fetched and applied, not as soon as init returns.
     */
    public boolean isInitialized() {
        return sdk.isReady();
    }

    /**
     * The value is stored with SdkState.setOrientation. The cache is cleared only when
     * SdkState.isPreload() is true.
     */
    public void setOrientation(int orientation) {
        SdkState.setOrientation(orientation);
        if (SdkState.isPreload()) {
            AdCache.getInstance().clearAll();
        }
    }

    public void setUid(String uid) {
        SdkState.setUid(uid);
    }

    public void attachActivity(Activity activity) {
        PermissionHelper.requestIfNeeded(activity);
    }

    public void loadSplashAd(Activity activity, CqPos pos, ViewGroup container, CqSplashQuickListener listener) {
        // With a null listener, a load before readiness returns silently and nobody is told. The
        // same holds for every load method below.
        if (!isInitialized()) {
            if (null != listener) {
                listener.onError(CqSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        AdLauncher.launchSplash(activity, pos, container, listener);
    }

    public void loadRewardAd(Activity activity, CqPos pos, CqRewardQuickAdListener listener) {
        if (!isInitialized()) {
            if (null != listener) {
                listener.onError(CqSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        AdLauncher.launchReward(activity, pos, listener);
    }

    public void loadBannerAd(Activity activity, CqPos pos, CqBannerQuickAdListener listener) {
        if (!isInitialized()) {
            if (null != listener) {
                listener.onError(CqSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        AdLauncher.launchBanner(activity, pos, listener);
    }

    public void loadNativeAd(Activity activity, CqPos pos, CqNativeQuickAdListener listener) {
        if (!isInitialized()) {
            if (null != listener) {
                listener.onError(CqSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        AdLauncher.launchNative(activity, pos, listener);
    }

    public void loadInterstitialAd(Activity activity, CqPos pos, CqInterstitialQuickAdListener listener) {
        if (!isInitialized()) {
            if (null != listener) {
                listener.onError(CqSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        AdLauncher.launchInterstitial(activity, pos, listener);
    }


}
