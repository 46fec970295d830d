/*
 * Loads and plays a rewarded video for one placement and forwards its events, including the
 * reward, to a CqRewardAdListener. load() turns the placement ID into a number and attaches the
 * text form of a RequestEncoder built from the media as reward callback data. It then requests the
 * video with RewardLoadListener. The load listener keeps the first ad and attaches
 * RewardInteractionListener to it. show() plays that ad. The interaction listener reports show,
 * click and close, and delivers the reward at most once per adapter through the mRewardArrived
 * flag.
 */
package com.cybeno.sdk.dsn.ksad;

import app.ad.config.AdItem;
import app.ad.config.RequestEncoder;
import app.ad.report.ReporterFactory;
import app.ad.runtime.SdkState;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqRewardAdListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RewardAdAdapter extends CqRewardAd {
    public final AdItem mMedia;
    /**
     * Built once in the constructor from the media. Its toString() is sent with every load.
     */
    public final RequestEncoder mExtra;
    public CqRewardAdListener mListener;

    public boolean mIsLoaded;
    public boolean mIsShown;

    /**
     * Captured from SdkState when the adapter is constructed and changed only through
     * setOrientation().
     */
    public int mOrientation = SdkState.getOrientation();
    public KsRewardVideoAd mKsRewardVideoAd;

    /**
     * Once true, no further onRewardArrived reaches the listener. It is never reset, so the
     * adapter delivers at most one reward.
     */
    public volatile boolean mRewardArrived;

    public RewardAdAdapter(Context context, AdItem media) {
        this(context, media, null);
    }

    public RewardAdAdapter(Context context, AdItem media, CqRewardAdListener listener) {
        mIsLoaded = false;
        mIsShown = false;
        mMedia = media;
        mExtra = new RequestEncoder(media);
        mListener = listener;
    }

    @Override
    public boolean hasShown() {
        return mIsShown;
    }

    @Override
    public boolean isAutoOrientation() {
        // Always false, so the fixed mOrientation value is the one callers see.
        return false;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void load(Context context) {
        Logger.logObject("ks reward load");

        ReporterFactory.reporterFor(this).load();

        long codeID = 0;
        try {
            // "123" becomes 123. "12a" or a null ID throws NumberFormatException and ends the load
            // with an invalid-ID error, after the load has already been reported.
            codeID = Long.parseLong(mMedia.placementId);
        } catch (NumberFormatException e) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_INVALID, "广告位ID不合法");
            }
            return;
        }

        // The map holds a single "extraData" entry carrying mExtra's text.
        Map<String, String> extra = new HashMap<>();
        extra.put("extraData", mExtra.toString());

        KsScene scene = new KsScene.Builder(codeID)
                .rewardCallbackExtraData(extra).build();

        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager (the SDK is not ready) nothing is requested and the error goes out.
        if (null == loadManager) {
            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_LOAD, "SDK未初始化");
            }
            return;
        }

        loadManager.loadRewardVideoAd(scene, new RewardLoadListener());
    }

    @Override
    public void release() {

    }

    @Override
    public AdItem media() {
        return this.mMedia;
    }

    @Override
    public int orientation() {
        return mOrientation;
    }

    @Override
    public void setListener(CqRewardAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void show(Activity activity) {
        ReporterFactory.reporterFor(this).show();

        Logger.logObject("ks reward show");

        // Without a loaded ad, show() is only reported and logged. No error callback fires.
        if (mKsRewardVideoAd != null) {
            mKsRewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        }
    }

    public class RewardLoadListener implements KsLoadManager.RewardVideoAdListener {
        @Override
        public void onError(int code, String msg) {
            Logger.logError("ks reward load  fail code = %d, msg = %s", code, msg);

            // This reporter text differs from the listener text only by the space after the
            // semicolon. Code 5 with msg "x" gives "code=5; msg=x".
            String errorInfo = String.format(Locale.getDefault(),
                    "code=%d; msg=%s",
                    code,
                    msg);

            ReporterFactory.reporterFor(RewardAdAdapter.this).onError(errorInfo);
            if (mListener != null) {
                // Every load failure reaches the listener as ERROR_UNKNOWN.
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_UNKNOWN, String.format(Locale.getDefault(), "code=%d;msg=%s", code, msg));
            }
        }

        /**
         * Ignored. The ad is taken only from onRewardVideoAdLoad.
         */
        @Override
        public void onRewardVideoResult(List<KsRewardVideoAd> list) {

        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
            if (list == null || list.isEmpty()) {
                Logger.logObject("ks reward load empty");
                ReporterFactory.reporterFor(RewardAdAdapter.this).onError("广告数据为空");

                if (mListener != null) {
                    mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_EMPTY, "广告返回数据为空");
                }
                return;
            }

            // Only the first ad is kept, and each successful load replaces it.
            mKsRewardVideoAd = list.get(0);
            mKsRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener());

            ReporterFactory.reporterFor(RewardAdAdapter.this).onLoad();
            Logger.logObject("ks reward load success");
            // Set before onLoad, so isLoaded() is already true inside the listener's callback.
            mIsLoaded = true;

            if (mListener != null) {
                mListener.onLoad();
            }
        }
    }

    public class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdClicked() {
            Logger.logObject("ks reward click");
            ReporterFactory.reporterFor(RewardAdAdapter.this).onClick();

            if (mListener != null) {
                mListener.onClick();
            }
        }

        /**
         * Page dismiss is the only event mapped to the listener's onClose.
         */
        @Override
        public void onPageDismiss() {
            Logger.logObject("ks reward close");
            if (mListener != null) {
                mListener.onClose();
            }
        }

        /**
         * A playback error goes to the listener as a render error. It is not reported and does not
         * change mIsShown or the reward flag.
         */
        @Override
        public void onVideoPlayError(int what, int extra) {
            Logger.logObject("ks reward play fail");

            if (mListener != null) {
                mListener.onError(CqSdk.CH_KSAD, CqSdk.ERROR_AD_RENDER, "广告播放失败");
            }
        }

        @Override
        public void onVideoPlayStart() {
            Logger.logObject("ks reward show success");
            ReporterFactory.reporterFor(RewardAdAdapter.this).onShow();
            // Set after the reporter call but before onShow, so hasShown() is true inside the
            // listener's callback.
            mIsShown = true;
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onVideoPlayEnd() {
            Logger.logObject("ks reward completed");
            if (mListener != null) {
                mListener.onPlayEnd();
            }
        }

        @Override
        public void onVideoSkipToEnd(long playDuration) {
            // A skip is only logged. It neither ends playback for the listener nor grants a
            // reward.
            Logger.logObject("ks reward skip");
        }

        @Override
        public void onRewardVerify() {
            Logger.logObject("ks reward verify");
            // The flag is checked first and set only after delivery. If no listener is set, it
            // stays false and a later verify can still deliver the reward.
            if (mListener != null && !mRewardArrived) {
                mListener.onRewardArrived();
                mRewardArrived = true;
            }
        }

        @Override
        public void onExtraRewardVerify(int extraRewardType) {
            Logger.logObject("ks reward  extra verify");
        }

        /**
         * Step verification also grants the reward. If this and onRewardVerify both arrive,
         * whichever comes first calls onRewardArrived and the second is dropped by the flag.
         */
        @Override
        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            Logger.logObject("ks reward step verify");
            if (mListener != null && !mRewardArrived) {
                mListener.onRewardArrived();
                mRewardArrived = true;
            }
        }
    }
}
