/*
 * Keeps a small cache of preloaded reward, interstitial and native ads, one ad queue per placement
 * id. fillPendingSlots gives every non-banner placement an empty ad queue, a fresh request UID and
 * a queue of candidate slots from AdQueueBuilder. LoaderTask then runs on the main handler every
 * cacheInterval ms. For each placement whose ad queue is empty, it polls the next slot and starts
 * a load through AdManager. The shared loading flag stops a run from starting a load while another
 * is pending. initOnce guards the setup, so only the first scheduleLoad or startLoadingNow call
 * takes effect.
 */
package app.ads.load;

import app.ad.config.AdItem;
import app.ad.config.PlacementConfig;
import app.ad.runtime.Callbacks;
import app.ad.runtime.SdkState;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.SdkContext;
import adsdk.core.TopActivityFinder;

import android.app.Activity;
import android.util.Pair;

import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.basic.core.AdAdapter;
import com.cybeno.sdk.basic.exception.PosEx;
import com.cybeno.sdk.spi.CqInterstitialAdListener;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.cybeno.sdk.spi.CqRewardAdListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdCache {

    /**
     * Lazy holder: INSTANCE is created when this nested class is first initialised, which happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final AdCache INSTANCE = new AdCache();
        public static AdCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set by initOnce to the configured preload interval, but never below 500 ms; it stays 0 until
     * then. Example: 200 gives 500, and 3000 stays 3000.
     */
    public long cacheInterval;

    /**
     * Static, so it is shared by every AdCache instance, and nothing in this class sets it back to
     * false.
     */
    public static Boolean initialized = false;

    /**
     * Request UID per placement id. It is stamped on each ad created for that id and replaced
     * after each successful load, so the next request carries a new one.
     */
    public final Map<String, String> uids = new ConcurrentHashMap<>();
    /**
     * Its key set decides which placements LoaderTask visits. A run only loads into an empty
     * queue, so each queue normally holds a single ad.
     */
    public final Map<String, Queue<Pair<AdItem, AdAdapter>>> adQueues = new ConcurrentHashMap<>();
    /**
     * Slots not yet tried for each placement, in AdQueueBuilder order. LoaderTask polls one per
     * load, and the whole queue is replaced after a success or once it is drained.
     */
    public final Map<String, Queue<AdItem>> pendingSlots = new HashMap<>();
    // Runnable to manage the loading process
    public final LoaderTask loader = new LoaderTask();

    public static AdCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public AdCache() {
    }

    /**
     * Only the first call of this method or startLoadingNow has any effect. This one starts the loader
     * after delay milliseconds.
     */
    public void scheduleLoad(long delay) {
        if (initOnce()) {
            fillPendingSlots();
            // The loader reposts itself at the end of every run, so this single post starts the
            // recurring cycle.
            MainHandler.postDelayed(loader, delay);
        }
    }

    public final void fillPendingSlots() {
        for (Map.Entry<String, PlacementConfig> entry : SdkState.getPlacements().entrySet()) {
            PlacementConfig value = entry.getValue();
            // Banner placements get no queues, so the loader never preloads them.
            if (value.scene == CqSdk.SCENE_BANNER) {
                continue;
            }
            // Keys are the placement id as a string, and the poll methods must be given the same
            // form.
            String id = String.valueOf(value.id);
            uids.put(id, UUID.randomUUID().toString());
            adQueues.put(id, new LinkedList<>());
            pendingSlots.put(id, AdQueueBuilder.buildQueue(id));
        }
    }

    /**
     * Reads the static flag, so it is true once initOnce has succeeded on any instance.
     */
    public boolean isInitialized() {
        return initialized;
    }


    public void startLoadingNow() {
        if (initOnce()) {
            fillPendingSlots();
            MainHandler.post(loader);
        }
    }

    /**
     * Synchronized, so two racing callers cannot both see false and both start the loader.
     */
    public synchronized boolean initOnce() {
        if (!initialized) {
            cacheInterval = Math.max(SdkState.getPreloadInterval(), 500L);
            initialized = true;
            return true;
        }
        return false;
    }

    /**
     * Removes the cached ad for id and returns it with its slot, or returns null when the id is
     * unknown or nothing is cached. The cast requires id to be a reward placement. Emptying the
     * queue lets the next loader run refill it.
     */
    synchronized public Pair<AdItem, CqRewardAd> pollRewardAd(String id) {
        Queue<Pair<AdItem, AdAdapter>> queue = adQueues.get(id);
        if (queue == null || queue.size() <= 0) {
            return null;
        }
        Pair<AdItem, AdAdapter> pair = queue.poll();
        if (pair == null) {
            return null;
        }
        return new Pair<>(pair.first, AdManager.LoadedAdWrapper.wrapRewardAd((CqRewardAd) pair.second));
    }

    /**
     * Same as pollRewardAd, for interstitial placements.
     */
    synchronized public Pair<AdItem, CqInterstitialAd> pollInterstitialAd(String id) {
        Queue<Pair<AdItem, AdAdapter>> queue = adQueues.get(id);
        if (queue == null || queue.size() <= 0) {
            return null;
        }
        Pair<AdItem, AdAdapter> pair = queue.poll();
        if (pair == null) {
            return null;
        }
        return new Pair<>(pair.first, AdManager.LoadedAdWrapper.wrapInterstitialAd((CqInterstitialAd) pair.second));
    }

    /**
     * Empties only the ad queues; UIDs and pending slots stay, and the next loader run refills
     * every placement.
     */
    synchronized public void clearAll() {
        for (Map.Entry<String, Queue<Pair<AdItem, AdAdapter>>> next : adQueues.entrySet()) {
            next.getValue().clear();
        }
    }


    /**
     * Same as pollRewardAd, for native placements.
     */
    synchronized public Pair<AdItem, CqNativeAd> pollNativeAd(String id) {
        Queue<Pair<AdItem, AdAdapter>> queue = adQueues.get(id);
        if (queue == null || queue.size() <= 0) {
            return null;
        }
        Pair<AdItem, AdAdapter> pair = queue.poll();
        if (pair == null) {
            return null;
        }
        return new Pair<>(pair.first, AdManager.LoadedAdWrapper.wrapNativeAd((CqNativeAd) pair.second));
    }

    public class LoaderTask implements Runnable {
        public final AtomicBoolean loading = new AtomicBoolean(false);
        @Override
        public void run() {
            // While a load is pending the run does nothing, but it still reposts itself below.
            if (adQueues.size() > 0 && !loading.get()) {
                for (Map.Entry<String, Queue<Pair<AdItem, AdAdapter>>> entry : adQueues.entrySet()) {
                    // One request at a time: a load still in flight ends this run.
                    if (loading.get()) {
                        break;
                    }
                    String id = entry.getKey();
                    Queue<Pair<AdItem, AdAdapter>> pairs = entry.getValue();
                    // Placements that already hold a cached ad are skipped.
                    if (pairs.size() >= 1) {
                        continue;
                    }
                    // Example: with slots A and B, run one loads A and it fails, run two loads B
                    // and it fails, run three finds the queue empty and rebuilds it, and run four
                    // tries A again.
                    Queue<AdItem> queue = pendingSlots.get(id);
                    if (queue == null || queue.isEmpty()) {
                        // Every slot failed once: the queue is rebuilt for the next run.
                        pendingSlots.put(id, AdQueueBuilder.buildQueue(id));
                        continue;
                    }
                    loading.set(true);
                    // The slot is consumed here. If its load fails, the next run tries the next
                    // slot, and once the queue is empty it is rebuilt, as after a successful load.
                    AdItem it = queue.poll();
                    // The slot's adType comes from the placement's scene, set by
                    // AdQueueBuilder.createSlot.
                    if (it != null && it.adType == CqSdk.SCENE_REWARD) {
                        loadRewardAd(id, it, pairs);
                    } else if (it != null && it.adType == CqSdk.SCENE_INTERSTITIAL) {
                        loadInterstitialAd(id, it, pairs);
                    } else if (it != null && it.adType == CqSdk.SCENE_NATIVE) {
                        loadNativeAd(id, it, pairs);
                    } else {
                        // Clearing the flag here lets the loop move on to the next placement in
                        // the same run.
                        loading.set(false);
                    }
                }
            }
            // Reposting on every path keeps the cycle alive even when nothing was loaded.
            MainHandler.postDelayed(loader, cacheInterval);
        }

        /**
         * Each exit path must clear loading, or no placement loads again: onLoad, onError, the
         * release branch and the PosEx catch all do so.
         */
        public final void loadRewardAd(String id, AdItem item, Queue<Pair<AdItem, AdAdapter>> pairs) {
            try {
                final CqRewardAd ad = AdManager.createRewardAd(SdkContext.getContext(), item);
                // The UID current at creation goes with this ad; onLoad replaces it before the
                // next request.
                ad.mUID = uids.get(id);
                ad.setListener(new CqRewardAdListener() {
                    @Override
                    public void onLoad() {
                        uids.put(id, UUID.randomUUID().toString());
                        // The ad is stored wrapped by LoadedAdWrapper, together with the slot that
                        // produced it.
                        pairs.add(new Pair<>(item, AdManager.LoadedAdWrapper.wrapRewardAd(ad)));
                        // Rebuilding after a success means the next refill starts again from the
                        // first slot.
                        pendingSlots.put(id, AdQueueBuilder.buildQueue(id));
                        loading.set(false);
                        // Posted to the main handler, so the preload callback receives the scene
                        // after this listener returns.
                        MainHandler.post(() -> Callbacks.getPreloadCallback().onLoad(CqSdk.SCENE_REWARD));
                    }

                    @Override
                    public void onError(int from, int code, String message) {
                        Logger.logObject("预加载失败 ch=" + from);
                        // Only the flag is cleared; the slot was already consumed, so the next run
                        // tries the following one.
                        loading.set(false);
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onRewardArrived() {
                    }

                    @Override
                    public void onPlayEnd() {
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
                // channel 5 loads with the top activity, the others with the application context
                if (item != null && item.channel == CqSdk.CH_GROMORE) {
                    Activity activity = TopActivityFinder.getTopActivity();
                    if (activity != null) {
                        ad.load(activity);
                    } else {
                        // With no top activity the adapter is released and the slot is lost, as if
                        // its load had failed.
                        ad.release();
                        loading.set(false);
                    }
                } else {
                    ad.load(SdkContext.getContext());
                }
            } catch (PosEx e) {
                loading.set(false);
                e.printStackTrace();
            }
        }

        /**
         * Unlike loadRewardAd, this always needs a top activity, whatever the channel.
         */
        public final void loadInterstitialAd(String id, AdItem item, Queue<Pair<AdItem, AdAdapter>> pairs) {
            try {
                final CqInterstitialAd ad = AdManager.createInterstitialAd(SdkContext.getContext(), item);
                ad.mUID = uids.get(id);
                ad.setListener(new CqInterstitialAdListener() {
                    @Override
                    public void onLoad() {
                        uids.put(id, UUID.randomUUID().toString());
                        pairs.add(new Pair<>(item, AdManager.LoadedAdWrapper.wrapInterstitialAd(ad)));
                        pendingSlots.put(id, AdQueueBuilder.buildQueue(id));
                        loading.set(false);
                        MainHandler.post(() -> Callbacks.getPreloadCallback().onLoad(CqSdk.SCENE_INTERSTITIAL));
                    }

                    @Override
                    public void onError(int from, int code, String message) {
                        Logger.logObject("预加载失败 ch=" + from);
                        loading.set(false);
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
                Activity activity = TopActivityFinder.getTopActivity();
                if (item != null && activity != null) {
                    ad.load(activity);
                } else {
                    ad.release();
                    loading.set(false);
                }
            } catch (PosEx e) {
                loading.set(false);
                e.printStackTrace();
            }
        }

        /**
         * Requests as many native ads as the preload controller's nativeNum gives, and needs a top
         * activity like the interstitial path.
         */
        public final void loadNativeAd(String id, AdItem item, Queue<Pair<AdItem, AdAdapter>> pairs) {
            try {
                final CqNativeAd ad = AdManager.createNativeAd(SdkContext.getContext(), item);
                ad.mUID = uids.get(id);
                ad.setListener(new CqNativeAdListener() {
                    @Override
                    public void onLoad(List<CqNativeAdView> list) {
                        uids.put(id, UUID.randomUUID().toString());
                        pairs.add(new Pair<>(item, AdManager.LoadedAdWrapper.wrapNativeAd(ad)));
                        pendingSlots.put(id, AdQueueBuilder.buildQueue(id));
                        loading.set(false);
                        MainHandler.post(() -> Callbacks.getPreloadCallback().onLoad(CqSdk.SCENE_NATIVE));
                    }

                    @Override
                    public void onError(int from, int code, String message) {
                        Logger.logObject("预加载失败 ch=" + from);
                        loading.set(false);
                    }

                    @Override
                    public void onRender(CqNativeAdView cqNativeAdView) {
                    }

                    @Override
                    public void onRenderError(CqNativeAdView ad, int slot, int code, String tip) {

                    }

                    @Override
                    public void onShow(CqNativeAdView cqNativeAdView) {
                    }

                    @Override
                    public void onClick(CqNativeAdView cqNativeAdView) {
                    }

                    @Override
                    public void onClose(CqNativeAdView cqNativeAdView) {
                    }
                });
                Activity activity = TopActivityFinder.getTopActivity();
                if (item != null && activity != null) {
                    ad.load(activity, Callbacks.getPreloadController().nativeNum());
                } else {
                    ad.release();
                    loading.set(false);
                }
            } catch (PosEx e) {
                loading.set(false);
                e.printStackTrace();
            }
        }
    };
}
