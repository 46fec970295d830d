/*
 * Adapts the KsAdSDK splash API to the CqSplashAd contract. show() checks the placement ID and
 * requests one splash ad. SplashLoadListener receives the result and places the ad view in the
 * given container. SplashInteractionListener relays clicks, exposure, errors and closing. Each
 * event is reported through ReporterFactory for this adapter and forwarded to mListener when one
 * is set. mListener is read at the moment of each callback, so setListener redirects any later
 * events. Errors raised inside show() carry CqSdk.CH_KSAD as their source, while errors from SDK
 * callbacks carry mMedia.channel.
 */
package com.cybeno.sdk.dsn.ksad;

import app.ad.report.ReporterFactory;
import app.ad.config.AdItem;
import adsdk.core.Logger;
import adsdk.core.PermissionUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.api.CqSplashAd;
import com.cybeno.sdk.spi.CqSplashAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 快手-开屏广告
 */
public class SplashAdAdapter extends CqSplashAd {
    /** 媒体信息 */
    public final AdItem mMedia;
    /** 回调监听 */
    public CqSplashAdListener mListener;
    /** 快手开屏交互监听器 */
    public final SplashInteractionListener mInteractionListener = new SplashInteractionListener();

    /**
     * Leaves the listener null, so events are only reported until setListener supplies one.
     */
    public SplashAdAdapter(Context context, AdItem media) {
        this(context, media, null);
    }

    /**
     * The context argument is neither stored nor used.
     */
    public SplashAdAdapter(Context context, AdItem media, CqSplashAdListener listener) {
        this.mMedia = media;
        this.mListener = listener;
    }

    @Override
    public AdItem media() {
        return this.mMedia;
    }

    /**
     * Ignored: the splash view is always sized to fill the container in onSplashScreenAdLoad.
     */
    @Override
    public void setImageAcceptSize(int x, int y) {
    }

    @Override
    public void setListener(CqSplashAdListener listener) {
        this.mListener = listener;
    }

    /**
     * Nothing is returned; every outcome, including a bad ID or an SDK that is not ready, arrives
     * through the listener.
     */
    @Override
    public void show(Activity activity, ViewGroup container) {
        Logger.logObject("ksad splash show");
        ReporterFactory.reporterFor(this).load().show();

        long posId;
        try {
            // The placement ID must be decimal text that fits a long, e.g. "7001" becomes 7001L.
            // Null or text such as "70a1" throws NumberFormatException, which ends the call with
            // ERROR_AD_INVALID before the SDK is touched.
            posId = Long.parseLong(mMedia.placementId);
        } catch (NumberFormatException e) {
            if (null != mListener) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_INVALID, "广告位ID不合法");
            }
            return;
        }
        SplashAdExtraData extraData = new SplashAdExtraData();
        // Shake interaction is turned off for every splash request made here.
        extraData.setDisableShakeStatus(true);
        KsScene scene = new KsScene.Builder(posId).setSplashExtraData(extraData).build();
        // Without a load manager (the SDK is not ready) nothing is requested and the error goes out.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (null == loadManager) {
            if (null != mListener) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_LOAD, "SDK未初始化");
            }
            return;
        }
        // The result arrives later on a new SplashLoadListener holding this call's activity and
        // container, so each show() call renders into its own container.
        loadManager.loadSplashScreenAd(scene, new SplashLoadListener(activity, container));
    }

    /**
     * 开屏广告请求监听
     */
    public class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {
        /**
         * Weak references keep a pending load from holding the activity or container in memory. If
         * either is collected before the ad arrives, nothing is rendered and an error is sent.
         */
        public final WeakReference<Activity> activityRef;
        public final WeakReference<ViewGroup> groupRef;

        public SplashLoadListener(Activity activity, ViewGroup group) {
            this.activityRef = new WeakReference<>(activity);
            this.groupRef = new WeakReference<>(group);
        }

        /**
         * The reported ad count is not used; success is handled only in onSplashScreenAdLoad.
         */
        @Override
        public void onRequestResult(int adNumber) {
            // no-nothing
        }

        @Override
        public void onError(int code, String msg) {
            if (null != mListener) {
                // The SDK code and message go into the description, e.g. code 5 with msg "timeout"
                // gives "code=5; msg=timeout". The code passed on is always ERROR_AD_LOAD.
                String description = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
                mListener.onError(mMedia.channel, CqSdk.ERROR_AD_LOAD, description);
            }
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            Logger.logObject("ksad splash load success");
            // Load is reported and sent to the listener before the container, activity and ad are
            // checked, so a listener may receive onLoad followed by onError for the same request.
            ReporterFactory.reporterFor(SplashAdAdapter.this).onLoad();

            if (null != mListener) {
                mListener.onLoad();
            }

            // The check order decides the error: container first, then activity, then ad. For
            // example, a null ad with a live container and activity yields ERROR_AD_EMPTY.
            ViewGroup container = groupRef.get();
            if (null == container) {
                if (null != mListener) {
                    mListener.onError(mMedia.channel, CqSdk.ERROR_AD_RENDER, "视图容器不可用");
                }
                return;
            }
            if (!PermissionUtils.isActivityAlive(activityRef.get())) {
                if (null != mListener) {
                    mListener.onError(mMedia.channel, CqSdk.ERROR_AD_RENDER, "活动页不可用");
                }
                return;
            }
            if (null == ksSplashScreenAd) {
                if (null != mListener) {
                    mListener.onError(mMedia.channel, CqSdk.ERROR_AD_EMPTY, "广告数据为空");
                }
                return;
            }
            // The view is bound to the shared mInteractionListener, so its later events arrive
            // through the callbacks below. The container is emptied first so the ad is its only
            // child and fills it.
            View view = ksSplashScreenAd.getView(activityRef.get(), mInteractionListener);
            container.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        }
    }

    /**
     * 开屏广告交互监听
     */
    public class SplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        public SplashInteractionListener() {
            // no-nothing
        }

        @Override
        public void onAdClicked() {
            Logger.logObject("ksad splash click");
            ReporterFactory.reporterFor(SplashAdAdapter.this).onClick();

            if (null != mListener) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdShowError(int code, String msg) {
            Logger.logError("ksad show error code = %d, msg = %s", code, msg);
            // The SDK code and message reach only the log and reporter. The listener receives
            // ERROR_AD_RENDER with a fixed text and cannot see the SDK code.
            String description = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
            ReporterFactory.reporterFor(SplashAdAdapter.this).onError(description);
            if (null != mListener) {
                mListener.onError(mMedia.channel, CqSdk.ERROR_AD_RENDER, "闪屏展示失败");
            }
        }

        /**
         * Exposure reaches the listener only when the SDK starts showing the view, not when the
         * view is added to the container.
         */
        @Override
        public void onAdShowStart() {
            Logger.logObject("ksad splash show success");
            ReporterFactory.reporterFor(SplashAdAdapter.this).onShow();

            if (null != mListener) {
                mListener.onShow();
            }
        }

        /**
         * The natural end of the show is neither logged nor reported; only the listener hears of
         * it.
         */
        @Override
        public void onAdShowEnd() {
            if (null != mListener) {
                mListener.onClose();
            }
        }

        /**
         * Skipping, like the end of the show, is mapped to onClose.
         */
        @Override
        public void onSkippedAd() {
            Logger.logObject("ksad splash close");

            if (null != mListener) {
                mListener.onClose();
            }
        }

        /**
         * Download tip dialog events are neither reported nor forwarded.
         */
        @Override
        public void onDownloadTipsDialogShow() {
            // no-nothing
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            // no-nothing
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            // no-nothing
        }
    }
}
