/*
 * Wraps a KsFeedAd as a CqNativeAdView. The constructor installs the interaction listener for
 * click, show and dislike events and posts the attaching of the feed view. Each render call
 * supplies a new listener for success or failure. Every event is logged and then goes to the
 * per-view listener from setListener and to the load-time CqNativeAdListener, each only when
 * non-null. Show and click are also reported through ReporterFactory.
 */
package app.ad.ks;

import app.ad.report.ReporterFactory;
import adsdk.core.Logger;

import android.content.Context;
import android.view.View;

import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.dsn.ksad.NativeAdAdapter;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.cybeno.sdk.spi.CqNativeViewAdListener;
import com.kwad.sdk.api.KsFeedAd;

public class KsNativeAdView extends CqNativeAdView {

    public final KsFeedAd feedAd;
    public final NativeAdAdapter adapter;
    /**
     * Set later by setListener. Until then, events go only to adListener.
     */
    public CqNativeViewAdListener listener;
    public final CqNativeAdListener adListener;

    public KsNativeAdView(Context context, KsFeedAd feedAd, NativeAdAdapter adapter, CqNativeAdListener adListener) {
        super(context);
        this.adapter = adapter;
        this.feedAd = feedAd;
        feedAd.setAdInteractionListener(new KsInteractionListener());
        this.adListener = adListener;
        // getFeedView is called with the constructor's context when the posted task runs.
        post(()-> addFeedView(context));
    }

    @Override
    public void release() {

    }

    @Override
    public void render() {
        // A fresh KsRenderListener is created on each call. The outcome arrives through its
        // callbacks, not through a return value.
        feedAd.render(new KsRenderListener());
    }

    @Override
    public void setListener(CqNativeViewAdListener listener) {
        this.listener = listener;
    }

    private void addFeedView(Context context) {
        addView(feedAd.getFeedView(context));
    }


    public class KsRenderListener implements KsFeedAd.AdRenderListener {

        @Override
        public void onAdRenderFailed(int code, String msg) {
            Logger.logObject("ks native render fail");
            if (null != listener) {
                listener.onRenderFail();
            }
            if (adListener != null) {
                adListener.onRenderError(KsNativeAdView.this, CqSdk.CH_KSAD, CqSdk.ERROR_AD_RENDER, "广告渲染失败");
            }
        }

        @Override
        public void onAdRenderSuccess(View view) {
            Logger.logObject("ks native render success");
            if (null != listener) {
                listener.onRender();
            }

            if (adListener != null) {
                adListener.onRender(KsNativeAdView.this);
            }
        }
    }

    public class KsInteractionListener implements KsFeedAd.AdInteractionListener{

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        /**
         * A click is reported like every other click. Exposure is reported in onAdShow.
         */
        @Override
        public void onAdClicked() {
            Logger.logObject("ks native click");
            ReporterFactory.reporterFor(adapter).onClick();
            if (null != listener) {
                listener.onClick();
            }

            if (adListener != null) {
                adListener.onClick(KsNativeAdView.this);
            }
        }

        @Override
        public void onAdShow() {
            Logger.logObject("ks native exposure success");
            ReporterFactory.reporterFor(adapter).onExposure().onShow();
            if (null != listener) {
                listener.onShow();
            }

            if (adListener != null) {
                adListener.onShow(KsNativeAdView.this);
            }
        }

        /**
         * A dislike click counts as a close straight away. Nothing is reported through
         * ReporterFactory for it.
         */
        @Override
        public void onDislikeClicked() {
            Logger.logObject("ks native close");
            if (null != listener) {
                listener.onClose();
            }

            if (adListener != null) {
                adListener.onClose(KsNativeAdView.this);
            }
        }
    }
}
