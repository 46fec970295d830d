// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads count placeholder views (at least one) for a non-empty placement id. */
    public void loadAD(int count) {
        handler.post(() -> {
            // Only an empty id gets the no-ad error in this stub, and the views are local
            // placeholders; the real SDK fetches ads from its servers.
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(StandIn.noAd());
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(context, size, listener));
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
