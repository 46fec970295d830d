/*
 * Shows a splash ad by loading it and drawing it into a caller's container in a single call.
 * show() reports the load and show to the reporter, creates the native ad loader on first use, and
 * requests one ad with a 4000 ms timeout. SplashLoadListener receives the load and render results.
 * On a successful render it attaches the shared SplashInteractionListener, checks that the
 * activity and container are still usable, and draws the ad into the container. The shared
 * mHasError flag is checked and set before each error callback, so an error is dropped once one
 * has already gone to the listener.
 */
package com.cybeno.sdk.dsn.gromore;

import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;
import adsdk.core.PermissionUtils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.api.CqSplashAd;
import com.cybeno.sdk.spi.CqSplashAdListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdAdapter extends CqSplashAd {
    /**
     * Passed to loadSplashAd as the load timeout in milliseconds.
     */
    public final static int TIMEOUT_MS = 4000;

    /**
     * Once true it is never reset, so a second show() on the same instance sends no further errors
     * to the listener.
     */
    public final AtomicBoolean mHasError;
    public final AdItem mMedia;
    /**
     * A single instance is attached to every rendered ad, so show, click and close events from any
     * show go to whatever mListener is set at that moment.
     */
    public final SplashInteractionListener mInteractionListener;

    /**
     * Zero means unset. Both values must be nonzero before they go into the slot.
     */
    public int mImageAcceptWidth;
    public int mImageAcceptHeight;
    /**
     * Created on the first show() and reused afterwards, even when a later show() passes a
     * different activity.
     */
    public TTAdNative mTTAdNative;
    public CqSplashAdListener mListener;

    public SplashAdAdapter(Context context, AdItem media) {
        this(context, media, null);
    }

    /**
     * The listener may be null, and every callback checks for null before using it.
     */
    public SplashAdAdapter(Context context, AdItem media, CqSplashAdListener listener) {
        mHasError = new AtomicBoolean(false);
        mInteractionListener = new SplashInteractionListener();
        mTTAdNative = null;
        mMedia = media;
        mListener = listener;
    }

    /**
     * The lock stops two concurrent first calls from both creating a loader. The loader is bound
     * to the activity from the first call.
     */
    private void newAdObject(Activity activity) {
        synchronized (this) {
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            }
        }
    }

    @Override
    public AdItem media() {
        return this.mMedia;
    }

    @Override
    public void setImageAcceptSize(int acceptW, int acceptH) {
        mImageAcceptWidth = acceptW;
        mImageAcceptHeight = acceptH;
    }

    @Override
    public void setListener(CqSplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        Logger.logObject("gromore splash show");

        // Load and show are both reported before the request goes out, so they are counted even if
        // the load later fails.
        ReporterFactory.reporterFor(this).load().show();

        //创建广告
        newAdObject(activity);
        //创建广告请求Builder
        final AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(mMedia.placementId)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build());

        // With 1080 by 0, for example, no size is set and the ad's accepted image size is left
        // unset.
        if (mImageAcceptWidth != 0 && mImageAcceptHeight != 0) {
            slotBuilder.setImageAcceptedSize(mImageAcceptWidth, mImageAcceptHeight);
        }

        final AdSlot slot = slotBuilder.build();
        // The load listener holds the activity and container only weakly, so a pending load does
        // not keep them alive.
        mTTAdNative.loadSplashAd(slot, new SplashLoadListener(activity, container), TIMEOUT_MS);
    }

    /**
     * Forwards show and click to both the reporter and the listener. Close goes only to the
     * listener.
     */
    public class SplashInteractionListener implements CSJSplashAd.SplashAdListener {
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            Logger.logObject("gromore splash show success");
            ReporterFactory.reporterFor(SplashAdAdapter.this).onShow();
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            Logger.logObject("gromore splash click");
            ReporterFactory.reporterFor(SplashAdAdapter.this).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            Logger.logObject("gromore splash close");
            if (mListener != null) {
                mListener.onClose();
            }
        }
    }

    /**
     * Receives the load and render results for one show() call, and keeps weak references to the
     * activity and container passed in.
     */
    public class SplashLoadListener implements TTAdNative.CSJSplashAdListener {

        public final WeakReference<Activity> activityRef;
        public final WeakReference<ViewGroup> containerRef;

        public SplashLoadListener(Activity activity, ViewGroup container) {
            activityRef = new WeakReference<>(activity);
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            Logger.logObject("gromore splash render success");
            // The interaction listener is attached before the checks below, so it is set even when
            // the view is never shown.
            csjSplashAd.setSplashAdListener(mInteractionListener);

            // An unusable activity or container reports code 1011, the same code as a render
            // failure.
            // Either way nothing is shown; the error goes out only if none was reported before.
            if (!PermissionUtils.isActivityAlive(activityRef.get())) {
                if (mListener != null && !mHasError.getAndSet(true)) {
                    mListener.onError(mMedia.adType, CqSdk.ERROR_AD_RENDER, "活动页不可用");
                }
                return;
            }

            ViewGroup container = containerRef.get();
            if (null == container) {
                if (mListener != null && !mHasError.getAndSet(true)) {
                    mListener.onError(mMedia.adType, CqSdk.ERROR_AD_RENDER, "视图容器不可用");
                }
                return;
            }

            // Clearing the container first leaves the splash view as its only child.
            container.removeAllViews();
            csjSplashAd.showSplashView(container);
        }

        @Override
        public void onSplashLoadSuccess() {
            Logger.logObject("gromore splash load success");
            // Reported when the load succeeds, before any render result arrives.
            ReporterFactory.reporterFor(SplashAdAdapter.this).onLoad();
            if (mListener != null) {
                mListener.onLoad();
            }
        }

        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            Logger.logObject("gromore splash load error");

            // The reporter gets every load failure. Only the listener is gated by mHasError.
            ReporterFactory.reporterFor(SplashAdAdapter.this).onError("加载失败");

            if (mListener != null
                    && !mHasError.get()) {
                mHasError.set(true);
                mListener.onError(mMedia.adType, CqSdk.ERROR_AD_LOAD, csjAdError.getMsg());
            }
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            Logger.logObject("gromore splash render error");

            // As with load failures, the reporter always gets the error. The listener gets it only
            // if no earlier error was reported.
            ReporterFactory.reporterFor(SplashAdAdapter.this).onError("渲染错误");

            if (mListener != null
                    && !mHasError.get()) {
                mHasError.set(true);
                mListener.onError(mMedia.adType, CqSdk.ERROR_AD_RENDER, csjAdError.getMsg());
            }
        }
    }
}
