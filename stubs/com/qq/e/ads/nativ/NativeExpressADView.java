// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/**
 * Placeholder native express ad: a green box with an "Ad" label and a close control ("x"). render()
 * reports render success; exposure is reported once, when the view is attached to a window.
 */
public class NativeExpressADView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;
    private volatile boolean destroyed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        // A fixed green box stands in for the creative here; the real view shows the ad content
        // the SDK downloaded.
        StandIn.decorate(this, 0xFF43A047, size.width > 0 ? size.width : 120,
                size.height > 0 ? size.height : 100, v -> {
                    if (!destroyed) {
                        listener.onADClosed(this);
                    }
                });
        setOnClickListener(v -> {
            if (!destroyed) {
                listener.onADClicked(this);
            }
        });
    }

    public void render() {
        handler.post(() -> {
            if (!destroyed) {
                listener.onRenderSuccess(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(() -> {
            if (!exposed && !destroyed && isAttachedToWindow()) {
                exposed = true;
                listener.onADExposure(this);
            }
        });
    }
}
