/*
 * Brings up the ad network channels once and builds the per-channel ad adapters. ensureLoaded runs
 * loadChannels under a class lock. Each of the three initializer classes that can be created, has
 * a network config and is not excluded is enqueued on the shared InitQueue, and initAll runs them.
 * The channels it reports as successful are recorded and handed to SdkState as inited channels.
 * startCache starts AdCache only after that has succeeded. The create methods check the slot's
 * adType against the requested scene, choose the adapter class by the slot's channel, and throw a
 * PosEx subtype otherwise.
 */
package app.ads.load;

import app.ad.config.AdItem;
import app.ad.config.NetworkConfig;
import app.ad.init.ChannelFactory;
import app.ad.init.InitChannel;
import app.ad.init.InitQueue;
import app.ad.runtime.SdkState;
import app.ad.gdt.GdtSdkInitializer;
import app.ad.gromore.GromoreSdkInitializer;
import app.ad.ks.KsSdkInitializer;
import adsdk.core.Logger;
import adsdk.core.SdkContext;

import android.content.Context;
import android.util.Log;

import com.cybeno.sdk.api.CqBannerAd;
import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.api.CqSplashAd;
import com.cybeno.sdk.basic.exception.EmptyPosEx;
import com.cybeno.sdk.basic.exception.NoMatchPosEx;
import com.cybeno.sdk.basic.exception.PosEx;
import com.cybeno.sdk.dsn.faker.LoadedInterstitialAd;
import com.cybeno.sdk.dsn.faker.LoadedNativeAd;
import com.cybeno.sdk.dsn.faker.LoadedRewardAd;
import com.cybeno.sdk.dsn.gromore.BannerAdAdapter;
import com.cybeno.sdk.dsn.gromore.InterstitialAdapter;
import com.cybeno.sdk.dsn.gromore.NativeAdAdapter;
import com.cybeno.sdk.dsn.gromore.RewardAdAdapter;
import com.cybeno.sdk.dsn.gromore.SplashAdAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdManager {

    /**
     * Shared queue of initializers; describe() supplies the text written to the log.
     */
    public static final InitQueue dispatcher = new InitQueue();
    /**
     * Becomes true only after loadChannels succeeds, and nothing in this class resets it.
     */
    public static boolean loaded = false;

    /**
     * Successful channels are appended here, not replaced, on each successful loadChannels.
     */
    public static final List<Integer> loadedChannels = new ArrayList<>();

    /**
     * Returns false when no channel was initialised, and true otherwise.
     */
    public static synchronized boolean loadChannels() {
        List<Class<? extends InitChannel>> channels = Arrays.asList(
                GdtSdkInitializer.class,
                KsSdkInitializer.class,
                GromoreSdkInitializer.class);

        // 添加需要加载的渠道
        for (Class<? extends InitChannel> clazz : channels) {
            InitChannel initializer;
            try {
                // An initializer that throws anything while being created only drops its own
                // channel.
                initializer = ChannelFactory.getOrCreate(clazz);
            } catch (Throwable throwable) {
                continue;
            }
            NetworkConfig network = SdkState.getNetwork(initializer.getChannel());
            // If network is not in configuration, skip.
            if (network == null)
                continue;
            // If network is excluded, skip.
            if (SdkState.getExcludedChannels().contains(initializer.getChannel()))
                continue;
            Logger.logError("添加渠道到初始化队列(%d)", initializer.getChannel());
            dispatcher.enqueue(initializer, network);
        }

        // init all
        List<Integer> success = dispatcher.initAll(SdkContext.getContext());
        // With no successful channel, the dispatcher log is still written before failing.
        if (success.isEmpty()) {
            Logger.logObject(dispatcher.describe());
            return false;
        }
        Log.d("========", "dsn-success-size=" + Arrays.toString(success.toArray()));

        Logger.logObject(dispatcher.describe());
        // Only channels that initAll reports as successful are recorded.
        loadedChannels.addAll(success);
        return true;
    }

    /**
     * Double-checked: the second check under the lock keeps a thread that waited from loading
     * again after another has succeeded. On failure loaded stays false, so a later call retries.
     */
    public static boolean ensureLoaded() {
        if (!loaded) {
            synchronized (AdManager.class) {
                if (!loaded) {
                    if (loadChannels()) {
                        // Successful channels become inited channels. AdQueueBuilder builds no slot
                        // for a unit unless its channel is among them.
                        SdkState.addInitedChannels(loadedChannels);
                        loaded = true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Does nothing until ensureLoaded has succeeded, and nothing if scheduleLoad or
     * startLoadingNow already initialised the cache.
     */
    public static void startCache() {
        if (loaded) {
            if (!AdCache.getInstance().isInitialized()) {
                AdCache.getInstance().startLoadingNow();
            }
        }
    }


    public static class LoadedAdWrapper {
        public static CqInterstitialAd wrapInterstitialAd(CqInterstitialAd ad) {
            return new LoadedInterstitialAd(ad);
        }

        public static CqRewardAd wrapRewardAd(CqRewardAd ad) {
            return new LoadedRewardAd(ad);
        }

        public static CqNativeAd wrapNativeAd(CqNativeAd ad) {
            return new LoadedNativeAd(ad);
        }
    }

    /**
     * A null item gives false, so the create methods throw a PosEx instead of dereferencing it.
     */
    public static boolean matchesAdType(AdItem item, int adType) {
        return item != null && item.adType == adType;
    }

    public static void logChannel(AdItem item) {
        Logger.logError("channel=%d", item.channel);
    }

    /**
     * Example: a slot with adType SCENE_SPLASH and channel CH_KSAD gets the ksad SplashAdAdapter,
     * any other adType throws EmptyPosEx, and an unlisted channel throws NoMatchPosEx.
     */
    public static CqSplashAd createSplashAd(Context context, AdItem item) throws PosEx {
        if (!matchesAdType(item, CqSdk.SCENE_SPLASH)) {
            throw new EmptyPosEx();
        }
        logChannel(item);

        switch (item.channel) {
            case CqSdk.CH_GDT: return new com.cybeno.sdk.dsn.gdt.SplashAdAdapter(context, item);
            case CqSdk.CH_KSAD: return new com.cybeno.sdk.dsn.ksad.SplashAdAdapter(context, item);
            case CqSdk.CH_GROMORE: return new SplashAdAdapter(context, item);
            default: throw new NoMatchPosEx();
        }
    }

    public static CqNativeAd createNativeAd(Context context, AdItem item) throws PosEx {
        if (!matchesAdType(item, CqSdk.SCENE_NATIVE)) {
            throw new EmptyPosEx();
        }
        logChannel(item);

        switch (item.channel) {
            case CqSdk.CH_GDT: return new com.cybeno.sdk.dsn.gdt.NativeAdAdapter(context, item);
            case CqSdk.CH_KSAD: return new com.cybeno.sdk.dsn.ksad.NativeAdAdapter(context, item);
            case CqSdk.CH_GROMORE: return new NativeAdAdapter(context, item);
            default: throw new NoMatchPosEx();
        }
    }

    /**
     * Unlike the other create methods, a type mismatch throws NoMatchPosEx here, and the channel
     * is not logged.
     */
    public static CqRewardAd createRewardAd(Context context, AdItem item) throws PosEx {
        if (!matchesAdType(item, CqSdk.SCENE_REWARD)) {
            throw new NoMatchPosEx();
        }

        switch (item.channel) {
            case CqSdk.CH_GDT: return new com.cybeno.sdk.dsn.gdt.RewardAdAdapter(context, item);
            case CqSdk.CH_KSAD: return new com.cybeno.sdk.dsn.ksad.RewardAdAdapter(context, item);
            case CqSdk.CH_GROMORE: return new RewardAdAdapter(context, item);
            default: throw new NoMatchPosEx();
        }
    }

    /**
     * There is no CH_KSAD case, so such a slot ends in NoMatchPosEx.
     */
    public static CqBannerAd createBannerAd(Context context, AdItem item) throws PosEx {
        if (!matchesAdType(item, CqSdk.SCENE_BANNER)) {
            throw new EmptyPosEx();
        }
        logChannel(item);

        switch (item.channel) {
            case CqSdk.CH_GDT: return new com.cybeno.sdk.dsn.gdt.BannerAdAdapter(context, item);
            case CqSdk.CH_GROMORE: return new BannerAdAdapter(context, item);
            default: throw new NoMatchPosEx();
        }
    }

    public static CqInterstitialAd createInterstitialAd(Context context, AdItem item) throws PosEx {
        if (!matchesAdType(item, CqSdk.SCENE_INTERSTITIAL)) {
            throw new EmptyPosEx();
        }
        logChannel(item);

        switch (item.channel) {
            case CqSdk.CH_GDT: return new com.cybeno.sdk.dsn.gdt.InterstitialAdapter(context, item);
            case CqSdk.CH_KSAD: return new com.cybeno.sdk.dsn.ksad.InterstitialAdapter(context, item);
            case CqSdk.CH_GROMORE:
                return new InterstitialAdapter(context, item);
            default: throw new NoMatchPosEx();
        }
    }

    public static String getDispatcherLog() {
        return dispatcher.describe();
    }
}
