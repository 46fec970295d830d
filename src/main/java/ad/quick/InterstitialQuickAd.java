/*
 * Shows an interstitial for a placement, first trying a ready ad taken from AdCache and otherwise
 * walking a waterfall queue of ad items. Each waterfall attempt creates the ad in loadItem on the
 * main thread, stores it in adRef, releases the one before and attaches an InterstitialListener.
 * The first onLoad reports the load, tells the caller and immediately shows the ad on the held
 * activity. An error moves to the next item until the queue is empty.
 */
package ad.quick;

import android.app.Activity;
import android.util.Pair;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.PermissionUtils;
import app.ads.load.AdCache;
import app.ads.load.AdManager;
import app.ads.load.AdQueueBuilder;

import com.cybeno.sdk.api.CqInterstitialAd;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqInterstitialAdListener;
import com.cybeno.sdk.spi.CqInterstitialQuickAdListener;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class InterstitialQuickAd implements QuickAd {

    public final CqPos pos;
    public final CqInterstitialQuickAdListener listener;
    public final WeakReference<Activity> activityRef;
    public final Queue<AdItem> queue;
    public final AtomicReference<CqInterstitialAd> adRef = new AtomicReference<>();
    public final AtomicBoolean firstLoad = new AtomicBoolean(true);
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public InterstitialQuickAd(Activity activity, CqPos pos, CqInterstitialQuickAdListener listener) {
        this.pos = pos;
        this.listener = listener;
        this.queue = AdQueueBuilder.buildQueue(this.pos.id());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void tryExecute() {
        Logger.logObject("quick ad tryExecute [interstitial]");
        if (!PermissionUtils.isActivityAlive(this.activityRef.get())) {
            if (this.listener != null) this.listener.onError(CqSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            return;
        }
        // Takes the cached pair for this placement id; only its ad half is used, and a pair whose
        // ad is null falls back to the waterfall.
        Pair<AdItem, CqInterstitialAd> cached = AdCache.getInstance().pollInterstitialAd(this.pos.id());
        if (cached != null && cached.second != null) {
            Logger.logObject("quick ad hit cache [interstitial]");
            // The cache path reports flowLoad itself and clears firstLoad, so a later waterfall
            // attempt does not report it again.
            this.firstLoad.set(false);
            this.adRef.set(cached.second);
            ReporterFactory.reporterFor(cached.second).flowLoad(this.pos);
            cached.second.setListener(new InterstitialListener());
            // A cached ad is still loaded here, so it reaches show through the same onLoad
            // callback as a fresh one.
            cached.second.load(this.activityRef.get());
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
        // Posted to the main thread, so an error callback that calls loadNext starts the next
        // attempt on a later message.
        MainHandler.post(() -> loadItem(item));
    }

    public void releaseAd() {
        CqInterstitialAd ad = this.adRef.get();
        // Releases the current ad but leaves the reference in adRef.
        if (ad != null) ad.release();
    }

    private void loadItem(AdItem item) {
        if (!PermissionUtils.isActivityAlive(this.activityRef.get())) return;
        try {
            CqInterstitialAd ad = AdManager.createInterstitialAd(this.activityRef.get(), item);
            CqInterstitialAd old = this.adRef.getAndSet(ad);
            if (old != null) old.release();
            if (this.firstLoad.getAndSet(false)) {
                ReporterFactory.reporterFor(ad).flowLoad(this.pos);
            }
            ad.setListener(new InterstitialListener());
            ad.load(this.activityRef.get());
        } catch (Throwable t) {
            this.loadNext();
        }
    }

    public class InterstitialListener implements CqInterstitialAdListener {
        @Override
        public void onLoad() {
            // getAndSet lets only the first load act; loaded is never reset in this class, so
            // later onLoad calls do nothing.
            if (!InterstitialQuickAd.this.loaded.getAndSet(true)) {
                ReporterFactory.reporterFor(InterstitialQuickAd.this.adRef.get()).flowOnLoad(InterstitialQuickAd.this.pos);
                if (InterstitialQuickAd.this.listener != null) InterstitialQuickAd.this.listener.onLoad();
                // The activity is checked again after the caller's onLoad, since it may have
                // finished while the ad loaded; in that case the ad is released and an error is
                // sent instead of showing.
                if (!PermissionUtils.isActivityAlive(InterstitialQuickAd.this.activityRef.get())) {
                    InterstitialQuickAd.this.releaseAd();
                    if (InterstitialQuickAd.this.listener != null) InterstitialQuickAd.this.listener.onError(CqSdk.ERROR_AD_RENDER, "无可用活动页");
                    return;
                }
                InterstitialQuickAd.this.adRef.get().show(InterstitialQuickAd.this.activityRef.get());
            }
        }

        @Override
        public void onShow() {
            ReporterFactory.reporterFor(InterstitialQuickAd.this.adRef.get()).flowOnExposure(InterstitialQuickAd.this.pos);
            if (InterstitialQuickAd.this.listener != null) InterstitialQuickAd.this.listener.onShow();
        }

        @Override
        public void onClick() {
            ReporterFactory.reporterFor(InterstitialQuickAd.this.adRef.get()).flowOnClick(InterstitialQuickAd.this.pos);
            if (InterstitialQuickAd.this.listener != null) InterstitialQuickAd.this.listener.onClick();
        }

        @Override
        public void onClose() {
            InterstitialQuickAd.this.releaseAd();
            if (InterstitialQuickAd.this.listener != null) InterstitialQuickAd.this.listener.onClose();
        }

        @Override
        public void onError(int cp, int err, String msg) {
            Logger.logError("waterfall intercept error ch=%d msg=%s [interstitial]", cp, msg);
            // An empty queue means every item failed, so the ad is released and the caller gets
            // ERROR_AD_FLOW_EMPTY, with no retry as the banner has.
            if (InterstitialQuickAd.this.queue.isEmpty()) {
                InterstitialQuickAd.this.releaseAd();
                if (InterstitialQuickAd.this.listener != null) InterstitialQuickAd.this.listener.onError(CqSdk.ERROR_AD_FLOW_EMPTY, "已无瀑布流可执行");
            } else {
                InterstitialQuickAd.this.loadNext();
            }
        }
    }
}
