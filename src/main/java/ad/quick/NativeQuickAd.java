/*
 * Loads native ad views for a placement, taking a ready ad from AdCache when one exists and
 * otherwise walking a waterfall queue of ad items one at a time. loadItem creates each ad on the
 * main thread, keeps it in adRef, releases the previous one and attaches a NativeListener. Errors
 * move to the next item until the queue is empty. The loaded views reach the caller as a list, and
 * render, render-error and per-view close events are forwarded without reporting.
 */
package ad.quick;

import android.app.Activity;
import android.util.Pair;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import app.ad.runtime.Callbacks;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.PermissionUtils;
import app.ads.load.AdCache;
import app.ads.load.AdManager;
import app.ads.load.AdQueueBuilder;

import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.cybeno.sdk.spi.CqNativeQuickAdListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class NativeQuickAd implements QuickAd {

    public final CqPos pos;
    public final CqNativeQuickAdListener listener;
    public final WeakReference<Activity> activityRef;
    public final Queue<AdItem> queue;
    public final AtomicReference<CqNativeAd> adRef = new AtomicReference<>();
    public final AtomicBoolean firstLoad = new AtomicBoolean(true);
    public final AtomicBoolean loaded = new AtomicBoolean();

    public NativeQuickAd(Activity activity, CqPos pos, CqNativeQuickAdListener listener) {
        this.pos = pos;
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.queue = AdQueueBuilder.buildQueue(this.pos.id());
    }

    @Override
    public void tryExecute() {
        Logger.logObject("quick ad tryExecute [native]");
        if (!PermissionUtils.isActivityAlive(this.activityRef.get())) {
            if (this.listener != null) this.listener.onError(CqSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            return;
        }
        Pair<AdItem, CqNativeAd> cached = AdCache.getInstance().pollNativeAd(this.pos.id());
        if (cached != null && cached.second != null) {
            Logger.logObject("quick ad hit cache [native]");
            // Clearing firstLoad keeps later waterfall attempts from reporting flowLoad a second
            // time.
            this.firstLoad.set(false);
            this.adRef.set(cached.second);
            ReporterFactory.reporterFor(cached.second).flowLoad(this.pos);
            cached.second.setListener(new NativeListener());
            // The cache path passes the preload controller's nativeNum, whereas a waterfall load
            // passes the fixed value 4.
            cached.second.load(this.activityRef.get(), Callbacks.getPreloadController().nativeNum());
        } else {
            this.loadNext();
        }
    }

    public final void loadNext() {
        if (this.queue.isEmpty()) {
            if (this.listener != null) this.listener.onError(CqSdk.ERROR_AD_EMPTY, "error ad empty");
            return;
        }
        final AdItem item = this.queue.poll();
        // Main-thread post, so an error callback that calls loadNext is handled on a later
        // message.
        MainHandler.post(() -> loadItem(item));
    }

    public void releaseAd() {
        CqNativeAd ad = this.adRef.get();
        if (ad != null) ad.release();
    }

    private void loadItem(AdItem item) {
        // A dead activity ends the attempt silently.
        if (!PermissionUtils.isActivityAlive(this.activityRef.get())) return;
        try {
            CqNativeAd ad = AdManager.createNativeAd(this.activityRef.get(), item);
            // Swapping and then releasing keeps only the newest attempt's ad held.
            CqNativeAd old = this.adRef.getAndSet(ad);
            if (old != null) old.release();
            if (this.firstLoad.getAndSet(false)) {
                ReporterFactory.reporterFor(ad).flowLoad(this.pos);
            }
            ad.setListener(new NativeListener());
            ad.load(this.activityRef.get(), 4);
        } catch (Throwable t) {
            this.loadNext();
        }
    }

    public class NativeListener implements CqNativeAdListener {
        @Override
        public void onLoad(List<CqNativeAdView> views) {
            // Only the first load's views reach the caller; loaded is never cleared, so later
            // onLoad calls are dropped.
            if (!NativeQuickAd.this.loaded.get()) {
                NativeQuickAd.this.loaded.set(true);
                if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onLoad(views);
            }
        }

        @Override
        public void onShow(CqNativeAdView view) {
            ReporterFactory.reporterFor(NativeQuickAd.this.adRef.get()).flowOnExposure(NativeQuickAd.this.pos);
            if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onShow(view);
        }

        @Override
        public void onClick(CqNativeAdView view) {
            ReporterFactory.reporterFor(NativeQuickAd.this.adRef.get()).flowOnClick(NativeQuickAd.this.pos);
            if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onClick(view);
        }

        @Override
        public void onRender(CqNativeAdView view) {
            if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onRender(view);
        }

        @Override
        public void onRenderError(CqNativeAdView view, int cp, int err, String msg) {
            // The channel argument cp is dropped, so the caller sees only the error code and
            // message.
            if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onRenderError(view, err, msg);
        }

        @Override
        public void onClose(CqNativeAdView view) {
            if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onClose(view);
        }

        @Override
        public void onError(int cp, int err, String msg) {
            Logger.logError("waterfall intercept error ch=%d msg=%s [native]", cp, msg);
            // When every item has failed, the current ad is released and ERROR_AD_FLOW_EMPTY is
            // reported; otherwise the next item is tried.
            if (NativeQuickAd.this.queue.isEmpty()) {
                NativeQuickAd.this.releaseAd();
                if (NativeQuickAd.this.listener != null) NativeQuickAd.this.listener.onError(CqSdk.ERROR_AD_FLOW_EMPTY, "已无瀑布流可执行");
            } else {
                NativeQuickAd.this.loadNext();
            }
        }
    }
}
