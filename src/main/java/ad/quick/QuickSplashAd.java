/*
 * Runs one splash-ad request for a position by walking a priority queue of ad sources built from
 * the position id, creating each source on the main thread and showing it straight into the given
 * container. A SplashListener attached to each source forwards events to the caller; on error it
 * clears the container and moves to the next source, reporting ERROR_AD_FLOW_EMPTY when none
 * remain. The current ad and the load and report flags are shared across all sources, so the
 * flow-load report and the caller's onLoad each happen at most once per instance.
 */
package ad.quick;

import android.app.Activity;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.api.CqSplashAd;
import com.cybeno.sdk.spi.CqSplashAdListener;
import com.cybeno.sdk.spi.CqSplashQuickListener;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ads.load.AdManager;
import app.ads.load.AdQueueBuilder;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 快速开屏广告执行体
 * <p>
 * 管理开屏广告的加载、瀑布流调度和展示流程。
 * <p>
 * 核心功能：
 * <ul>
 *   <li>广告请求的执行入口，通过 AdManager 创建 CqSplashAd 并注入容器视图进行展示</li>
 *   <li>广告源瀑布流调度：当前渠道失败时清空容器并切换至下一广告源</li>
 * </ul>
 *
 * @see QuickAd            快速广告统一接口
 * @see CqSplashAd         底层开屏广告引擎接口
 * @see CqSplashQuickListener 对外开屏事件回调接口
 */
public class QuickSplashAd implements QuickAd {

    private final WeakReference<Activity> activityRef;
    private final CqPos position;
    private final CqSplashQuickListener listener;
    private final Queue<AdItem> adQueue;
    /**
     * Cleared on every source error, so a failed source's views are gone before the next source
     * shows into it.
     */
    private final ViewGroup container; // 开屏广告的展示容器视图

    /**
     * Replaced each time a source is created; event reports read it, so they are attributed to the
     * most recent source.
     */
    private final AtomicReference<CqSplashAd> currentAd = new AtomicReference<>();
    private final AtomicBoolean loadNotified = new AtomicBoolean(false);
    /**
     * Cleared by the first source that is created successfully, so only one flow-load report is
     * sent however many sources are tried.
     */
    private final AtomicBoolean reportPending = new AtomicBoolean(true);

    /**
     * 构造开屏广告执行实例
     * <p>
     * 通过 AdQueueBuilder 构建瀑布流队列。
     *
     * @param activity  Activity 上下文，用于创建广告加载请求
     * @param position  广告位定义，标识本次开屏广告请求的目标广告位
     * @param container 开屏广告的展示容器视图
     * @param listener  开屏广告事件回调，用于透传广告生命周期事件（加载、展示、点击、关闭等）
     */
    public QuickSplashAd(Activity activity, CqPos position, ViewGroup container, CqSplashQuickListener listener) {
        this.position = position;
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        // 开屏广告复用 AdQueueBuilder 统一构建队列
        this.adQueue = AdQueueBuilder.buildQueue(position.id());
        this.container = container;
    }

    /**
     * 尝试执行开屏广告请求
     * <p>
     * 校验 Activity 与广告队列后，从瀑布流首个广告源开始加载。
     */
    @Override
    public void tryExecute() {
        Logger.logObject("quick ad tryExecute [splash]");
        if (!PermissionUtils.isActivityAlive(activityRef.get())) {
            if (listener != null) listener.onError(CqSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            return;
        }
        if (adQueue.isEmpty()) {
            if (listener != null) listener.onError(CqSdk.ERROR_AD_EMPTY, "error ad empty");
        } else {
            loadNext();
        }
    }

    /**
     * 拉取瀑布流下一个广告源
     * <p>
     * 从 adQueue 中弹出优先级最高的广告配置项，在主线程中回调创建对应的 CqSplashAd。
     */
    private void loadNext() {
        if (adQueue.isEmpty()) {
            if (listener != null) listener.onError(CqSdk.ERROR_AD_EMPTY, "error ad empty");
            return;
        }
        AdItem item = adQueue.poll();
        // Posted to the main handler, so creating and showing the ad in the container happen on
        // the main thread.
        MainHandler.post(() -> loadAd(item));
    }

    /**
     * 加载指定广告源并展示开屏广告
     * <p>
     * 通过 AdManager 创建 CqSplashAd 实例，设置内部事件监听器后调用 show()
     * 将广告展示到指定的容器视图中。
     *
     * @param item 广告配置项，标识本次要加载的渠道和广告位
     */
    private void loadAd(AdItem item) {
        if (!PermissionUtils.isActivityAlive(activityRef.get())) return;
        try {
            CqSplashAd splashAd = AdManager.createSplashAd(activityRef.get(), item);
            currentAd.set(splashAd);
            splashAd.setListener(new SplashListener());
            if (reportPending.get()) {
                reportPending.set(false);
                ReporterFactory.reporterFor(splashAd).flowLoad(position);
            }
            // Show is called directly with the container; unlike the rewarded flow, there is no
            // separate load call here.
            splashAd.show(activityRef.get(), container);
        } catch (Throwable e) {
            // Any failure while creating or showing this source moves on to the next one; once the
            // queue is empty, loadNext reports ERROR_AD_EMPTY.
            loadNext();
        }
    }

    /**
     * 开屏广告内部事件监听器
     * <p>
     * 实现 CqSplashAdListener 接口，接收底层广告引擎的开屏广告事件回调，
     * 执行瀑布流降级逻辑。
     */
    public class SplashListener implements CqSplashAdListener {

        @Override
        public void onLoad() {
            // The first onLoad from any source wins; later ones from fallback sources are neither
            // reported nor forwarded.
            if (loadNotified.get()) return;
            loadNotified.set(true);
            ReporterFactory.reporterFor(currentAd.get()).flowOnLoad(position);
            if (listener != null) listener.onLoad();
        }

        @Override
        public void onShow() {
            ReporterFactory.reporterFor(currentAd.get()).flowOnExposure(position);
            if (listener != null) listener.onShow();
        }

        @Override
        public void onError(int platformId, int errorCode, String errorMsg) {
            // Views are removed before retrying or giving up, so the container is left empty when
            // no source remains.
            container.removeAllViews();
            Logger.logError("waterfall intercept error ch=%d msg=%s [splash]", platformId, errorMsg);
            if (!adQueue.isEmpty()) {
                loadNext();
            } else {
                if (listener != null) listener.onError(CqSdk.ERROR_AD_FLOW_EMPTY, "\u5df2\u65e0\u7011\u5e03\u6d41\u53ef\u6267\u884c");
            }
        }

        @Override
        public void onClick() {
            ReporterFactory.reporterFor(currentAd.get()).flowOnClick(position);
            if (listener != null) listener.onClick();
        }

        @Override
        public void onClose() {
            // Forwarded on every call; this class keeps no close flag, so repeated closes all
            // reach the caller.
            if (listener != null) listener.onClose();
        }

        @Override
        public void onTimeout() {
            if (listener != null) listener.onTimeout();
        }

        @Override
        public void onTimeOver() {
            if (listener != null) listener.onTimeOver();
        }
    }
}
