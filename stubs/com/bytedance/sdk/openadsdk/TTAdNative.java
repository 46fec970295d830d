// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), not the real one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad loader. Every load answers on the main looper: an empty code id gets the no-ad error
 * (ERROR_NO_AD), any other id gets fresh ads built for this request.
 */
public class TTAdNative {

    /** No ad filled. */
    static final int ERROR_NO_AD = 20001;
    static final String ERROR_NO_AD_MSG = "no ad";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /**
     * This stub fills every request with a non-empty code id at once, with no network call; the
     * real SDK requests ads from its server and can fail or return no fill even for a valid id.
     */
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onError(ERROR_NO_AD, ERROR_NO_AD_MSG);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adCount(slot); i++) {
                ads.add(new TTNativeExpressAd(mContext, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onError(ERROR_NO_AD, ERROR_NO_AD_MSG);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < adCount(slot); i++) {
                ads.add(new TTFeedAd(mContext, slot));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    /** Reports the ad as loaded, then as cached. */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onError(ERROR_NO_AD, ERROR_NO_AD_MSG);
                return;
            }
            final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            // Here both cached callbacks follow the load on the next main-looper turn, whereas the
            // real SDK reports them only after the video has been downloaded, which can take much
            // longer or fail.
            mHandler.post(() -> {
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        });
    }

    /** Reports the ad as loaded, then as cached. */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onError(ERROR_NO_AD, ERROR_NO_AD_MSG);
                return;
            }
            final TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            mHandler.post(() -> {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        });
    }

    /** Reports load success, then render success with the ad. The timeout is not used here. */
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, ERROR_NO_AD_MSG));
                return;
            }
            final CSJSplashAd ad = new CSJSplashAd(mContext, slot);
            listener.onSplashLoadSuccess();
            mHandler.post(() -> listener.onSplashRenderSuccess(ad));
        });
    }

    /** At least one ad per request. */
    private static int adCount(AdSlot slot) {
        return Math.max(1, slot.mAdCount);
    }
}
