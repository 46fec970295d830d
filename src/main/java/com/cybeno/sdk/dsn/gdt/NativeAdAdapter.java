/*
 * Adapts GDT native express ads to the CqNativeAd interface. load first checks that the GDT SDK is
 * initialised, then asks a new NativeExpressAD for count ads. The inner listener wraps each
 * returned SDK view in a GdtNativeAdView, keeps the wrapper in mAdList and mAdsMap, and passes the
 * list to the adapter listener. Later render, exposure, click and close callbacks look up the
 * wrapper through mAdsMap for the adapter listener and the per-view listener through
 * mAdsListeners, notifying the adapter listener first.
 */
package com.cybeno.sdk.dsn.gdt;

import app.ad.gdt.GdtNativeAdView;
import app.ad.gdt.GdtSdkInitializer;
import app.ad.init.ChannelFactory;
import app.ad.config.AdItem;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqNativeAd;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.cybeno.sdk.spi.CqNativeViewAdListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdAdapter extends CqNativeAd {

    public final AdItem mMedia;
    /**
     * Holds the wrappers from the most recent load callback; it is rebuilt in onADLoaded and
     * handed out only as copies.
     */
    public final List<CqNativeAdView> mAdList = new ArrayList<>();
    public CqNativeAdListener mListener;

    /**
     * Keys each SDK view to the wrapper built for it, so per-view callbacks can report the wrapper
     * rather than the raw SDK view; a lookup for a view that was never wrapped gives null.
     */
    public final Map<NativeExpressADView, CqNativeAdView> mAdsMap = new HashMap<>();
    /**
     * Holds per-view listeners set through setViewListener, notified after the adapter listener in
     * each per-view callback.
     */
    public final Map<NativeExpressADView, CqNativeViewAdListener> mAdsListeners = new HashMap<>();

    public NativeAdAdapter(Context context, AdItem item) {
        this(context, item, null);
    }

    public NativeAdAdapter(Context context, AdItem item, CqNativeAdListener listener) {
        mMedia = item;
        mListener = listener;
    }

    /**
     * These defaults go to ADSize when setSize is not called before load; a later setSize only
     * takes effect on the next load.
     */
    public int mWidth = -1;
    public int mHeight = -2;
    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public List<CqNativeAdView> adList() {
        // Returns a copy so callers cannot change the adapter's own list.
        return new ArrayList<>(mAdList);
    }

    @Override
    public void release() {

    }

    @Override
    public void load(Activity activity, int count) {
        Logger.logObject("gdt native load");
        // Both load and show are reported here, before the SDK check, so they are recorded even
        // when loading is then skipped.
        ReporterFactory.reporterFor(this)
                .load()
                .show();
        // Skip loading until the GDT SDK has been initialised; the listener gets the error.
        boolean inited;
        // Any Throwable from looking up or querying the initialiser is treated as not initialised,
        // so load returns through the error path instead of throwing.
        try {
            inited = ChannelFactory.getOrCreate(GdtSdkInitializer.class).isInited();
        } catch (Throwable e) {
            inited = false;
        }
        if (!inited) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_GDT, CqSdk.ERROR_AD_LOAD, "SDK未初始化");
            }
            return;
        }

        ADSize size = new ADSize(mWidth, mHeight);
        // A new NativeExpressAD is made on every load; the activity also becomes the context for
        // the wrappers built in onADLoaded.
        NativeExpressAD expressAD = new NativeExpressAD(activity, size, mMedia.placementId, new NativeExpressListener(activity));
        expressAD.loadAD(count);
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void setListener(CqNativeAdListener listener) {
        mListener = listener;
    }

    public void setViewListener(NativeExpressADView view, CqNativeViewAdListener listener) {
        mAdsListeners.put(view, listener);
    }

    public class NativeExpressListener implements NativeExpressAD.NativeExpressADListener {
        public final Context context;
        public NativeExpressListener(Context context) {
            this.context = context;
        }

        @Override
        public void onNoAD(AdError adError) {
            Logger.logObject("gdt native empty");
            ReporterFactory.reporterFor(NativeAdAdapter.this).onError("广告数据为空");
            if (mListener != null) {
                // The SDK's own message is passed on with ERROR_AD_EMPTY.
                mListener.onError(CqSdk.CH_GDT, CqSdk.ERROR_AD_EMPTY, adError.getErrorMsg());
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Logger.logObject("gdt native load success");
            ReporterFactory.reporterFor(NativeAdAdapter.this).onLoad();
            // Without an adapter listener no wrappers are built, so mAdList keeps its previous
            // contents and mAdsMap gains nothing for these views.
            if (mListener != null) {
                // Clearing first makes adList reflect only this batch; for example, loading 3 ads
                // and then 2 leaves 2 entries.
                mAdList.clear();
                for (NativeExpressADView v: list) {
                    GdtNativeAdView nativeAdView = new GdtNativeAdView(context, NativeAdAdapter.this, v);
                    mAdsMap.put(v, nativeAdView);
                    mAdList.add(nativeAdView);
                }
                // The listener receives its own copy, separate from mAdList.
                mListener.onLoad(new ArrayList<>(mAdList));
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Logger.logObject("gdt native render fail");
            ReporterFactory.reporterFor(NativeAdAdapter.this).onError("广告渲染失败");
            if (mListener != null) {
                mListener.onRenderError(mAdsMap.get(nativeExpressADView), CqSdk.CH_GDT, CqSdk.ERROR_AD_RENDER, "广告渲染失败");
            }
            CqNativeViewAdListener listener = mAdsListeners.get(nativeExpressADView);
            if (listener != null) {
                listener.onRenderFail();
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Logger.logObject("gdt native render success");
            if (mListener != null) {
                mListener.onRender(mAdsMap.get(nativeExpressADView));
            }
            CqNativeViewAdListener listener = mAdsListeners.get(nativeExpressADView);
            if (listener != null) {
                listener.onRender();
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            Logger.logObject("gdt native exposure success");
            // One exposure is reported as both a show and an exposure.
            ReporterFactory.reporterFor(NativeAdAdapter.this).onShow().onExposure();
            if (mListener != null) {
                mListener.onShow(mAdsMap.get(nativeExpressADView));
            }
            CqNativeViewAdListener listener = mAdsListeners.get(nativeExpressADView);
            if (listener != null) {
                listener.onShow();
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            Logger.logObject("gdt native click");
            ReporterFactory.reporterFor(NativeAdAdapter.this).onClick();
            if (mListener != null) {
                mListener.onClick(mAdsMap.get(nativeExpressADView));
            }
            CqNativeViewAdListener listener = mAdsListeners.get(nativeExpressADView);
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            Logger.logObject("gdt native close");
            // Closing is not reported, only passed to the listeners.
            if (mListener != null) {
                mListener.onClose(mAdsMap.get(nativeExpressADView));
            }
            CqNativeViewAdListener listener = mAdsListeners.get(nativeExpressADView);
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }
    }

}
