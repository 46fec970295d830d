// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/**
 * Placeholder splash. fetchAndShowIn() loads, adds an orange view filling the container and reports
 * present; exposure follows once the view is attached to a window. It then ticks down 600, 300,
 * 0 ms (one tick every 300 ms), removes the view and reports dismissed. A click on the view
 * reports a click.
 */
public class SplashAD {

    private static final long TICK_MS = 300;
    private static final int TICKS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean exposed;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Unlike the real SDK, this makes no network request for an ad: loading is only a post to
        // the main thread, and an empty posId is the only failure it reports.
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(StandIn.noAd());
                return;
            }
            // The ad stays valid for 30 minutes from its load.
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            FrameLayout adView = new FrameLayout(activity);
            StandIn.decorate(adView, 0xFFFB8C00, 0, 0, null);
            adView.setOnClickListener(v -> listener.onADClicked());
            // Adding the view to an attached container attaches it, which reports exposure.
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.post(() -> expose());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            for (int i = 1; i <= TICKS; i++) {
                long left = (TICKS - i) * TICK_MS;
                handler.postDelayed(() -> listener.onADTick(left), i * TICK_MS);
            }
            handler.postDelayed(() -> {
                StandIn.remove(adView);
                listener.onADDismissed();
            }, TICKS * TICK_MS);
        });
    }

    private void expose() {
        if (!exposed) {
            exposed = true;
            listener.onADExposure();
        }
    }
}
