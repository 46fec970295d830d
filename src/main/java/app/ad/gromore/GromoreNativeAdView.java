/*
 * Wraps a TTFeedAd express feed ad as a CqNativeAdView and passes its SDK events on to two
 * listeners. The constructor registers a render listener and a dislike callback on the feed ad,
 * then posts the adding of the ad's view. Each render, show, click and close event is logged, show
 * and click are also reported through ReporterFactory, and then the event goes to the per-view
 * listener from setListener and to the load-time CqNativeAdListener, each only when non-null.
 */
package app.ad.gromore;

import app.ad.report.ReporterFactory;
import adsdk.core.Logger;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.dsn.gromore.NativeAdAdapter;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.cybeno.sdk.spi.CqNativeViewAdListener;

public class GromoreNativeAdView extends CqNativeAdView {

    public final TTFeedAd feedAd;
    public final NativeAdAdapter adapter;
    /**
     * Not final: it is assigned by setListener after construction, so events that arrive before
     * then reach only adListener.
     */
    public CqNativeViewAdListener listener;
    public final CqNativeAdListener adListener;


    public GromoreNativeAdView(Activity activity, TTFeedAd feedAd, NativeAdAdapter adapter, CqNativeAdListener adListener) {
        super(activity);
        this.adapter = adapter;
        this.feedAd = feedAd;
        this.adListener = adListener;
        this.feedAd.setExpressRenderListener(new RenderListener());
        this.feedAd.setDislikeCallback(activity, new DislikeCallback());
        // getAdView is read when the posted task runs, not while the constructor runs.
        post(() -> addAdView());
    }


    private void addAdView() {
        addView(feedAd.getAdView());
    }

    @Override
    public void release() {
        feedAd.destroy();
    }

    @Override
    public void render() {
        feedAd.render();
    }

    @Override
    public void setListener(CqNativeViewAdListener listener) {
        this.listener = listener;
    }


    public class RenderListener implements MediationExpressRenderListener {

        /**
         * The SDK's message and code are dropped here. adListener always gets the fixed
         * ERROR_AD_RENDER code with CH_GROMORE.
         */
        @Override
        public void onRenderFail(View view, String message, int code) {
            Logger.logObject("gromore native render fail");
            if (null != listener) {
                listener.onRenderFail();
            }
            if (adListener != null) {
                adListener.onRenderError(GromoreNativeAdView.this, CqSdk.CH_GROMORE, CqSdk.ERROR_AD_RENDER, "广告渲染失败");
            }
        }

        @Override
        public void onAdShow() {
            Logger.logObject("gromore native exposure success");
            // Only show and click are reported. onExposure and onShow are chained on the same
            // reporter, while render and close events go to the listeners alone.
            ReporterFactory.reporterFor(adapter).onExposure().onShow();
            if (null != listener) {
                listener.onShow();
            }

            if (adListener != null) {
                adListener.onShow(GromoreNativeAdView.this);
            }
        }

        @Override
        public void onAdClick() {
            Logger.logObject("gromore native click");
            ReporterFactory.reporterFor(adapter).onClick();
            if (null != listener) {
                listener.onClick();
            }

            if (adListener != null) {
                adListener.onClick(GromoreNativeAdView.this);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
            // isExpress and the reported size are ignored. Both listeners get only the render
            // notification.
            Logger.logObject("gromore native render success");
            if (null != listener) {
                listener.onRender();
            }

            if (adListener != null) {
                adListener.onRender(GromoreNativeAdView.this);
            }
        }
    }

    /**
     * Only onSelected, when a dislike choice is made, counts as a close. onShow and onCancel do
     * nothing, so cancelling the dialog sends no close event.
     */
    public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

        @Override
        public void onShow() {
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            Logger.logObject("gromore native close");
            if (null != listener) {
                listener.onClose();
            }

            if (adListener != null) {
                adListener.onClose(GromoreNativeAdView.this);
            }
        }

        @Override
        public void onCancel() {

        }
    }


}
