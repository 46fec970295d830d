/*
 * Loads a banner by walking a waterfall queue of ad items built for the placement id, trying one
 * item at a time until one delivers a view. loadNext polls the next item and posts loadItem to the
 * main thread. loadItem creates the banner, swaps it into bannerAd and attaches a BannerListener,
 * whose error callback calls loadNext again. The loaded view is placed inside a FrameLayout
 * container owned by this object, and that container is what the caller's listener receives.
 */
package ad.quick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.PermissionUtils;
import app.ads.load.AdManager;
import app.ads.load.AdQueueBuilder;

import com.cybeno.sdk.api.CqBannerAd;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqBannerAdListener;
import com.cybeno.sdk.spi.CqBannerQuickAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class BannerQuickAd implements QuickAd {

    public final CqPos pos;
    public final CqBannerQuickAdListener listener;
    public final WeakReference<Activity> activityRef;
    public final Queue<AdItem> queue;
    /**
     * Created once and reused across every attempt, so the caller keeps one stable view while the
     * banner inside it changes.
     */
    public final ViewGroup container;
    /**
     * Every item taken from the queue, kept in order; buildReport reads it for the attempt log.
     */
    public final List<AdItem> triedItems = new ArrayList<>();
    public final AtomicReference<CqBannerAd> bannerAd = new AtomicReference<>();
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Cleared by the first loadItem that creates an ad, so flowLoad is reported once per task
     * rather than once per waterfall item.
     */
    public final AtomicBoolean firstLoad = new AtomicBoolean(true);
    public final AtomicInteger errorCount = new AtomicInteger(0);

    public BannerQuickAd(Activity activity, CqPos pos, CqBannerQuickAdListener listener) {
        this.pos = pos;
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.queue = AdQueueBuilder.buildQueue(this.pos.id());
        this.container = new FrameLayout(activity);
    }

    @Override
    public void tryExecute() {
        Logger.logObject("quick ad tryExecute [banner]");
        if (!PermissionUtils.isActivityAlive(this.activityRef.get())) {
            if (this.listener != null) this.listener.onError(CqSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            return;
        }
        this.loadNext();
    }

    public final void loadNext() {
        if (this.queue.isEmpty()) {
            if (this.listener != null) this.listener.onError(CqSdk.ERROR_AD_EMPTY, "error ad empty");
            return;
        }
        final AdItem item = this.queue.poll();
        if (item != null) {
            // The report is built before the item is added, so it lists only earlier attempts; on
            // the third item it holds two "c#channel,p#placement;" entries.
            item.history = buildReport();
            this.triedItems.add(item);
        }
        // Posted rather than run inline, so an error callback that calls loadNext does not nest
        // the next attempt inside the failing ad's call.
        MainHandler.post(() -> loadItem(item));
    }

    public String buildReport() {
        StringBuilder builder = new StringBuilder();
        for (AdItem item : this.triedItems) {
            builder.append(String.format(Locale.getDefault(), "c#%d,p#%s;", item.channel, item.placementId));
        }
        return builder.toString();
    }

    public void releaseAd() {
        if (this.bannerAd.get() != null) {
            this.bannerAd.getAndSet(null).release();
        }
    }

    private void loadItem(AdItem item) {
        // If the activity died before the post ran, the attempt is dropped without notifying the
        // listener.
        if (!PermissionUtils.isActivityAlive(this.activityRef.get())) return;
        try {
            CqBannerAd ad = AdManager.createBannerAd(this.activityRef.get(), item);
            // The previous attempt's banner is swapped out and released before the new one loads.
            CqBannerAd old = this.bannerAd.getAndSet(ad);
            if (old != null) old.release();
            if (this.firstLoad.getAndSet(false)) {
                ReporterFactory.reporterFor(ad).flowLoad(this.pos);
            }
            ad.setListener(new BannerListener());
            ad.load(this.activityRef.get());
        } catch (Throwable t) {
            this.loadNext();
        }
    }

    public class BannerListener implements CqBannerAdListener {
        @Override
        public void onLoad(View view) {
            // Only the first successful load is passed on, until a render-error retry resets
            // loaded.
            if (!BannerQuickAd.this.loaded.get()) {
                BannerQuickAd.this.loaded.set(true);
                ReporterFactory.reporterFor(BannerQuickAd.this.bannerAd.get()).flowOnLoad(BannerQuickAd.this.pos);
                BannerQuickAd.this.container.removeAllViews();
                BannerQuickAd.this.container.addView(view);
                if (BannerQuickAd.this.listener != null) BannerQuickAd.this.listener.onLoad(BannerQuickAd.this.container);
            }
        }

        @Override
        public void onShow() {
            ReporterFactory.reporterFor(BannerQuickAd.this.bannerAd.get()).flowOnExposure(BannerQuickAd.this.pos);
            if (BannerQuickAd.this.listener != null) BannerQuickAd.this.listener.onShow();
        }

        @Override
        public void onClick() {
            ReporterFactory.reporterFor(BannerQuickAd.this.bannerAd.get()).flowOnClick(BannerQuickAd.this.pos);
            if (BannerQuickAd.this.listener != null) BannerQuickAd.this.listener.onClick();
        }

        @Override
        public void onClose() {
            BannerQuickAd.this.releaseAd();
            if (BannerQuickAd.this.listener != null) BannerQuickAd.this.listener.onClose();
        }

        @Override
        public void onError(int cp, int err, String msg) {
            Logger.logError("waterfall intercept error ch=%d msg=%s [banner]", cp, msg);
            // Errors walk the rest of the waterfall first; the retry or final failure applies only
            // once the queue is empty.
            if (!BannerQuickAd.this.queue.isEmpty()) {
                BannerQuickAd.this.loadNext();
            } else {
                // On error 1011 rebuild the waterfall and retry, fewer than three times in total
                if (err == CqSdk.ERROR_AD_RENDER &&
                        BannerQuickAd.this.errorCount.incrementAndGet() < 3) {
                    // With a render error and errorCount at 1 or 2 after incrementing, the queue
                    // is rebuilt and loaded reset, so the waterfall runs at most three times
                    // before failing.
                    BannerQuickAd.this.queue.clear();
                    BannerQuickAd.this.queue.addAll(AdQueueBuilder.buildQueue(BannerQuickAd.this.pos.id()));
                    BannerQuickAd.this.loaded.set(false);
                    BannerQuickAd.this.loadNext();
                } else {
                    // Any other error, or the third exhaustion, releases the banner and reports
                    // ERROR_AD_FLOW_EMPTY.
                    BannerQuickAd.this.releaseAd();
                    if (BannerQuickAd.this.listener != null) BannerQuickAd.this.listener.onError(CqSdk.ERROR_AD_FLOW_EMPTY, "已无瀑布流可执行");
                }
            }
        }
    }
}
