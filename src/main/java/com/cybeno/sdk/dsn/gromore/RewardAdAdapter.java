/*
 * Wraps GroMore rewarded video as a CqRewardAd. The constructor builds a RequestEncoder from the
 * AdItem once, and each load sends its string as the slot's ext. The slot also carries the
 * placement, a count of one, muted mediation settings and the orientation from mOrientation.
 * RewardLoadListener stores the ad, attaches the shared RewardInteractionListener and sets
 * mIsLoaded, and show plays the ad only after that. Playback events reach the reporter and the
 * current mListener, including play end, play errors and reward arrival.
 */
package com.cybeno.sdk.dsn.gromore;

import adsdk.core.Logger;
import app.ad.config.AdItem;
import app.ad.config.RequestEncoder;
import app.ad.report.ReporterFactory;
import app.ad.runtime.SdkState;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqRewardAdListener;

import java.util.Locale;

public class RewardAdAdapter extends CqRewardAd {

    public final AdItem mMedia;
    /**
     * Built once in the constructor, so every load sends the same ext string.
     */
    public final RequestEncoder mExtra;
    /**
     * Starts from SdkState.getOrientation(). load reads it as an orientation.
     */
    public int mOrientation = SdkState.getOrientation();
    public boolean mIsLoaded = false;
    public boolean mIsShown = false;

    public CqRewardAdListener mListener;
    public TTRewardVideoAd mTTRewardVideoAd;

    /**
     * Both listeners are created once per adapter; the interaction listener is attached to each ad
     * that a load returns.
     */
    public final RewardLoadListener mLoadListener = new RewardLoadListener();
    public final RewardInteractionListener mInteractionListener = new RewardInteractionListener();

    public RewardAdAdapter(Context ctx, AdItem media) {
        this(ctx, media, null);
    }

    public RewardAdAdapter(Context ctx, AdItem media, CqRewardAdListener listener) {
        mMedia = media;
        mExtra = new RequestEncoder(media);
        mListener = listener;
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void load(Context context) {
        // statistics
        ReporterFactory.reporterFor(this).load();

        // A new TTAdNative is made on every load from the given context, which need not be an
        // activity.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mMedia.placementId)
                .setAdCount(1)
                .setExt(mExtra.toString())
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .build());

        // 0 leaves the orientation to the SDK, 2 is landscape, anything else portrait
        if (mOrientation != CqSdk.ORIENTATION_UNSPECIFIED) {
            // For example, ORIENTATION_LANDSCAPE sets 2, and any other value that is not
            // ORIENTATION_UNSPECIFIED sets 1.
            builder.setOrientation(
                    mOrientation == CqSdk.ORIENTATION_LANDSCAPE ? 2 : 1
            );
        }
        AdSlot adSlot = builder.build();
        ttAdNative.loadRewardVideoAd(adSlot, mLoadListener);
    }

    @Override
    public boolean isAutoOrientation() {
        // Fixed at false for every instance.
        return false;
    }

    @Override
    public void show(Activity activity) {
        Logger.logObject("gromore reward show");
        // statistics
        ReporterFactory.reporterFor(this).show();

        // mIsLoaded turns true only after mTTRewardVideoAd is assigned, so the ad is non-null in
        // this branch.
        if (isLoaded()) {
            mTTRewardVideoAd.showRewardVideoAd(activity);
        } else {
            // The reporter gets code -1, while the listener is told ERROR_AD_RENDER.
            String msg = String.format(Locale.getDefault(), "广告展示失败, code=%d; msg=%s", -1, "show error");
            ReporterFactory.reporterFor(this).onError(msg);
            if (mListener != null) {
                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_RENDER, "error render");
            }
        }
    }

    @Override
    public int orientation() {
        return mOrientation;
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void setListener(CqRewardAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean hasShown() {
        return mIsShown;
    }

    @Override
    public void release() {

    }

    public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
        @Override
        public void onError(int code, String message) {
            // Logged, sent to the reporter and passed to the listener with sub-code 0.
            Logger.logError("gromore reward load  fail code = %d, msg = %s", code, message);
            String msg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, message);
            ReporterFactory.reporterFor(RewardAdAdapter.this).onError(msg);
            if (mListener != null) {
                // The listener receives the formatted text holding the SDK code, not the raw
                // message.
                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_UNKNOWN, msg);
            }
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            mTTRewardVideoAd = ad;
            // The interaction listener is attached before mIsLoaded is set, so any show that
            // follows onLoad already has it.
            mTTRewardVideoAd.setRewardAdInteractionListener(mInteractionListener);
            mIsLoaded = true;
            Logger.logObject("gromore reward load success");
            // statistics
            ReporterFactory.reporterFor(RewardAdAdapter.this).onLoad();
            if (mListener != null) {
                mListener.onLoad();
            }
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {

        }
    }

    public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            Logger.logObject("gromore reward show success");
            // statistics
            ReporterFactory.reporterFor(RewardAdAdapter.this).onExposure().onShow();
            // Set before onShow, so hasShown is already true inside the listener's callback.
            mIsShown = true;
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Logger.logObject("gromore reward click");
            // statistics
            ReporterFactory.reporterFor(RewardAdAdapter.this).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdClose() {
            Logger.logObject("gromore reward close");
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onVideoComplete() {
            Logger.logObject("gromore reward play complete");
            if (mListener != null) {
                // Play completion is passed to the listener but not reported.
                mListener.onPlayEnd();
            }
        }

        @Override
        public void onVideoError() {
            Logger.logObject("gromore Reward play error");
            // The reporter and the listener both get this text with code -1, and the listener's
            // code is ERROR_AD_LOAD.
            String msg = String.format(Locale.getDefault(), "广告播放失败, code=%d; msg=%s", -1, "onVideoError");
            ReporterFactory.reporterFor(RewardAdAdapter.this).onError(msg);
            if (mListener != null) {
                mListener.onError(CqSdk.CH_GROMORE, CqSdk.ERROR_AD_LOAD, msg);
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // The listener is told whatever isRewardValid, rewardType and extraInfo hold, and none
            // of them is passed on.
            Logger.logObject("gromore Reward verify");
            if (mListener != null) {
                mListener.onRewardArrived();
            }
        }

        @Override
        public void onSkippedVideo() {
            // A skip is only logged; the listener hears nothing until close.
            Logger.logObject("gromore reward skip video");
        }
    }
}
