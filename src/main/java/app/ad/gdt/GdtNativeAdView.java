/*
 * Wraps a GDT express native ad view as a CqNativeAdView. Render, release and listener
 * registration pass straight through to the wrapped view or the adapter, and the view is attached
 * only after construction.
 */
package app.ad.gdt;

import android.content.Context;

import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.dsn.gdt.NativeAdAdapter;
import com.cybeno.sdk.spi.CqNativeViewAdListener;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtNativeAdView extends CqNativeAdView {

    public final NativeExpressADView adView;
    public NativeAdAdapter adapter;

    public GdtNativeAdView(Context context, NativeAdAdapter adapter, NativeExpressADView adView) {
        super(context);
        this.adView = adView;
        this.adapter = adapter;
        // Posting defers addView until the view's message queue runs the task, after the
        // constructor has returned.
        post(() -> addAdView());
    }


    private void addAdView() {
        addView(adView);
    }

    @Override
    public void release() {
        adView.destroy();
    }

    @Override
    public void render() {
        adView.render();
    }

    @Override
    public void setListener(CqNativeViewAdListener listener) {
        adapter.setViewListener(adView, listener);
    }
}
