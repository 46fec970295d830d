/*
 * Runs one rewarded-video request for a position. It first tries an ad from the preload cache, and
 * otherwise walks a priority queue of ad sources built from the position id. Each source is
 * created and loaded on the main thread, with a RewardListener attached that forwards events to
 * the caller, falls through to the next queued source on error, and shows the ad 250 ms after the
 * first load. The current ad, the load, close and report flags, and the tried-items list are
 * shared by the request path and both inner listeners. After exposure, an ActivityResumeWatcher
 * reports close 3 seconds after the host activity resumes, unless close was already sent.
 */
package ad.quick;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqRewardAdListener;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ads.load.AdCache;
import app.ads.load.AdManager;
import app.ads.load.AdQueueBuilder;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 快速激励视频广告执行体
 * <p>
 * 管理激励视频广告的加载、缓存命中、瀑布流调度和奖励回调分发。
 * 支持激励到账（onRewardArrived）事件的透传回调。
 * <p>
 * 核心功能：
 * <ul>
 *   <li>广告请求的执行入口，委托 AdCache 检查是否命中已缓存的激励资源，
 *       未命中时通过 AdManager 创建 CqRewardAd 进行加载和展示</li>
 *   <li>广告源瀑布流（Waterfall）调度：当前渠道加载失败时自动切换至下一优先级渠道</li>
 *   <li>激励到账事件透传：将底层激励到账回调向上通知给调用方</li>
 *   <li>广告曝光后注册 Activity 生命周期恢复监听器，Activity 恢复 3 秒后
 *       若尚未通知关闭则主动通知调用方广告已关闭</li>
 * </ul>
 *
 * @see QuickAd            快速广告统一接口
 * @see CqRewardAd          底层激励视频广告引擎接口
 * @see CqRewardQuickAdListener  对外激励视频事件回调接口（包含 onRewardArrived 扩展回调）
 */
public class QuickRewardAd implements QuickAd {

    /**
     * Held weakly so this object does not keep the host activity alive; each use re-reads it and
     * checks liveness first.
     */
    private final WeakReference<Activity> activityRef;
    private final CqPos position;
    private final CqRewardQuickAdListener quickListener;
    /**
     * Built once in the constructor; loadNext polls from its head, so each configured source is
     * tried at most once per instance.
     */
    private final Queue<AdItem> adQueue;

    /** 存放已执行过的广告配置项，用于构造瀑布流上报信息（如 "c#1,p#abc;c#2,p#def;"） */
    private final List<AdItem> triedItems = new ArrayList<>();

    /**
     * Always the ad whose events are being handled; listener callbacks read it instead of
     * capturing their ad, so they act on whichever source was set last.
     */
    private final AtomicReference<CqRewardAd> currentAd = new AtomicReference<>();
    /**
     * Set by the first onLoad from any source; later onLoad calls return early, so the caller's
     * onLoad and the delayed show happen at most once.
     */
    private final AtomicBoolean loadNotified = new AtomicBoolean(false);
    /** 关闭事件去重锁：确保 onClose 回调仅触发一次 */
    private final AtomicBoolean closeNotified = new AtomicBoolean(false);
    /** 仅在第一次执行 loadAd 时上报调度信息，后续瀑布流广告不重复上报 */
    private final AtomicBoolean reportPending = new AtomicBoolean(true);

    /**
     * 构造激励视频广告执行实例
     *
     * @param activity      Activity 上下文，用于创建广告加载请求
     * @param position      广告位定义，标识本次广告请求的目标广告位
     * @param quickListener 激励视频事件回调，用于透传广告生命周期事件（含 onRewardArrived）
     */
    public QuickRewardAd(Activity activity, CqPos position, CqRewardQuickAdListener quickListener) {
        this.position = position;
        this.quickListener = quickListener;
        this.activityRef = new WeakReference<>(activity);
        this.adQueue = AdQueueBuilder.buildQueue(position.id());
    }

    /**
     * 尝试执行激励视频广告请求
     * <p>
     * 优先从 AdCache 中取出预加载好的激励广告，
     * 若缓存未命中则走正常的广告源加载流程。
     */
    @Override
    public synchronized void tryExecute() {
        Logger.logObject("quick ad tryExecute [reward]");
        // Checked before the queue, so a dead activity reports ERROR_RUNTIME_ACTIVITY even when no
        // sources are configured.
        if (!PermissionUtils.isActivityAlive(activityRef.get())) {
            if (quickListener != null) quickListener.onError(CqSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            return;
        }
        // An empty queue ends the request before the cache is consulted, so a cached ad is only
        // used when the position still has sources configured.
        if (adQueue.isEmpty()) {
            quickListener.onError(CqSdk.ERROR_AD_EMPTY, "error ad empty");
            return;
        }
        // 命中预加载缓存时，直接取出广告进行加载
        Pair<AdItem, CqRewardAd> cached = AdCache.getInstance().pollRewardAd(position.id());
        if (cached != null && cached.second != null) {
            Logger.logObject("quick ad hit cache [reward]");
            // 缓存命中场景下不走 loadAd 流程，因此在此处完成请求上报
            reportPending.set(false);
            // currentAd is set before the listener and load so early callbacks find this ad; if it
            // later fails, onError falls through to the queue and loadAd skips the flow report
            // because reportPending is already false.
            currentAd.set(cached.second);
            ReporterFactory.reporterFor(cached.second).flowLoad(position);
            cached.second.setListener(new RewardListener());
            cached.second.load(activityRef.get());
            return;
        }
        loadNext();
    }

    /**
     * 拉取瀑布流下一个广告源
     * <p>
     * 从 adQueue 中弹出优先级最高的广告配置项，在主线程中回调创建对应的 CqRewardAd。
     */
    private void loadNext() {
        if (adQueue.isEmpty()) {
            quickListener.onError(CqSdk.ERROR_AD_EMPTY, "error ad empty");
            return;
        }
        AdItem item = adQueue.poll();
        if (item != null) {
            // 以当前已执行过的广告项计算调度字符串，作为该广告源在瀑布流中的调度上下文
            item.history = buildReport();
            // Added only after history is computed, so an item's history lists just the sources
            // tried before it: the third source gets "c#1,p#abc;c#2,p#def;" from the first two,
            // and the first gets an empty string.
            triedItems.add(item);
        }
        // Posted to the main handler, so loadAd runs on the main thread whatever thread reached
        // loadNext.
        MainHandler.post(() -> loadAd(item));
    }

    /**
     * 构建瀑布流调度上报字符串
     * <p>
     * 遍历已执行的广告项列表，将每项的渠道ID、广告位ID 拼接为
     * 格式化字符串（如 "c#1,p#abc;c#2,p#def;"）。
     *
     * @return 瀑布流调度信息字符串，空列表时返回空字符串
     */
    public String buildReport() {
        StringBuilder sb = new StringBuilder();
        for (AdItem ad : triedItems) {
            // One "c#channel,p#placement;" entry per tried item, in the order they were tried.
            sb.append(String.format(Locale.getDefault(), "c#%d,p#%s;", ad.channel, ad.placementId));
        }
        return sb.toString();
    }

    /**
     * 加载指定广告源并发起广告请求
     * <p>
     * 通过 AdManager 创建 CqRewardAd 实例，设置内部事件监听器后调用 load() 发起请求。
     *
     * @param item 广告配置项，标识本次要加载的渠道和广告位
     */
    private void loadAd(AdItem item) {
        if (!PermissionUtils.isActivityAlive(activityRef.get())) return;
        try {
            CqRewardAd rewardAd = AdManager.createRewardAd(activityRef.get(), item);
            // Order matters: currentAd is set and the listener attached before load, so early
            // callbacks see this ad. The ad it replaces is released.
            CqRewardAd old = currentAd.getAndSet(rewardAd);
            if (old != null) old.release();
            rewardAd.setListener(new RewardListener());
            // 仅首次加载时上报请求
            if (reportPending.get()) {
            reportPending.set(false);
            ReporterFactory.reporterFor(rewardAd).flowLoad(position);
            }
            rewardAd.load(activityRef.get());
        } catch (Throwable e) {
            // Any failure while creating or starting this source moves straight to the next queued
            // source; once the queue is empty, loadNext reports ERROR_AD_EMPTY.
            loadNext();
        }
    }

    public void release() {
    }

    /**
     * 激励视频内部事件监听器
     * <p>
     * 实现 CqRewardAdListener 接口，接收底层广告引擎的激励视频事件回调，
     * 执行瀑布流降级逻辑和 Activity 生命周期注册。
     * 支持激励到账（onRewardArrived）事件的透传通知。
     */
    public class RewardListener implements CqRewardAdListener {

        @Override
        public void onLoad() {
            if (loadNotified.get()) return;
            loadNotified.set(true);
            // The caller receives the ad from currentAd, which is the source that most recently
            // started loading, not necessarily the one whose listener fired.
            if (quickListener != null) quickListener.onLoad(currentAd.get());
            CqRewardAd reward = currentAd.get();
            if (reward != null) {
                ReporterFactory.reporterFor(reward).flowOnLoad(position);
                // The show runs 250 ms later on the main handler, and showAd reads currentAd again
                // at that point.
                MainHandler.postDelayed(this::showAd, 250);
            } else {
                if (quickListener != null) quickListener.onError(CqSdk.ERROR_AD_RENDER, "error show");
            }
        }

        /** 展示广告（加载完成后延迟 250ms 调用） */
        private void showAd() {
            currentAd.get().show(activityRef.get());
        }

        @Override
        public void onShow() {
            ReporterFactory.reporterFor(currentAd.get()).flowOnExposure(position);
            if (quickListener != null) quickListener.onShow();
            Activity activity = activityRef.get();
            // 监听原 Activity 的恢复事件，用于判断激励视频页面已消失；
            // Activity#registerActivityLifecycleCallbacks 需要 API 29
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Each onShow registers a new watcher tied to the same activity; all of them share
                // the single closeNotified flag.
                activity.registerActivityLifecycleCallbacks(new ActivityResumeWatcher(activity));
            }
        }

        @Override
        public void onError(int platformId, int errorCode, String errorMsg) {
            Logger.logError("waterfall intercept error ch=%d msg=%s [reward]", platformId, errorMsg);
            // Sources left in the queue are tried in order; only when none remain is the current
            // source released and the caller given ERROR_AD_FLOW_EMPTY.
            if (!adQueue.isEmpty()) {
                loadNext();
            } else {
                release();
                if (quickListener != null) quickListener.onError(CqSdk.ERROR_AD_FLOW_EMPTY, "\u5df2\u65e0\u7011\u5e03\u6d41\u53ef\u6267\u884c");
            }
        }

        @Override
        public void onClick() {
            ReporterFactory.reporterFor(currentAd.get()).flowOnClick(position);
            if (quickListener != null) quickListener.onClick();
        }

        @Override
        public void onClose() {
            // compareAndSet lets only the first of this callback and the watcher's delayed
            // tryClose reach the caller.
            if (closeNotified.compareAndSet(false, true) && quickListener != null) {
                quickListener.onClose();
            }
        }

        @Override
        public void onRewardArrived() {
            // 底层激励到账事件透传给调用方，固定传递 true 和空 Bundle。
            if (quickListener != null) quickListener.onRewardArrived(true, new Bundle());
        }

        @Override
        public void onPlayEnd() {
            if (quickListener != null) quickListener.onPlayEnd();
        }
    }

    /**
     * Activity 恢复监听器
     * <p>
     * 监听绑定 Activity 的 onActivityResumed 生命周期事件，
     * 恢复后立即注销自身，并在 3 秒后检查是否需要通知关闭。
     * 通过 closeNotified 去重锁确保 onClose 回调仅被通知一次。
     */
    public class ActivityResumeWatcher implements Application.ActivityLifecycleCallbacks {

        private final Activity activity;

        public ActivityResumeWatcher(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            // Only the watched activity is handled; the SDK check matches the API 29 requirement
            // of the unregister call below.
            if (resumed != activity || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
            // 仅处理第一次 onActivityResumed，触发后立即注销，避免重复触发
            activity.unregisterActivityLifecycleCallbacks(this);
            // If the ad's own onClose arrives within 3 seconds after the resume, tryClose finds
            // closeNotified already set and does nothing.
            MainHandler.postDelayed(() -> tryClose(), 3000);
        }

        private void tryClose() {
            if (closeNotified.compareAndSet(false, true) && quickListener != null) {
                quickListener.onClose();
            }
        }

        // 以下为 ActivityLifecycleCallbacks 接口的空实现，当前仅关注 onActivityResumed
        @Override public void onActivityCreated(Activity created, Bundle bundle) {}
        @Override public void onActivityStarted(Activity started) {}
        @Override public void onActivityPaused(Activity paused) {}
        @Override public void onActivityStopped(Activity stopped) {}
        @Override public void onActivitySaveInstanceState(Activity saved, Bundle bundle) {}
        @Override public void onActivityDestroyed(Activity destroyed) {}
    }
}
