/*
 * Adapts a GDT reward video ad to CqRewardAd. One RewardVideoAD is created lazily under a lock by
 * whichever of load or show runs first, and reused afterwards. Its listener records loading in
 * mIsLoaded and forwards SDK events to the reporter and the adapter listener. Request data from
 * the AdItem is attached as custom data for server-side reward verification when the SDK object is
 * created.
 */
package com.cybeno.sdk.dsn.gdt;

import app.ad.config.AdItem;
import app.ad.config.RequestEncoder;
import app.ad.report.ReporterFactory;
import adsdk.core.Logger;

import android.app.Activity;
import android.content.Context;

import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqRewardAdListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class RewardAdAdapter extends CqRewardAd {

    public final AdItem mMedia;
    /**
     * Encodes the ad item's request data; its string form becomes the verification custom data.
     */
    public final RequestEncoder mExtra;
    public CqRewardAdListener mListener;
    public RewardVideoAD mRewardVideoAD;

    /**
     * Set by the SDK's load callback; isLoaded also requires the SDK object to exist.
     */
    public boolean mIsLoaded;


    public RewardAdAdapter(Context context, AdItem item) {
        this(context, item, null);
    }

    public RewardAdAdapter(Context context, AdItem item, CqRewardAdListener listener) {
        mListener = listener;
        mMedia = item;
        mExtra = new RequestEncoder(mMedia);
    }

    /**
     * Synchronized so a concurrent load and show create only one SDK object; the object keeps the
     * context from the first call, and contexts from later calls are ignored.
     */
    private synchronized void newAdObject(Context context) {
        if (mRewardVideoAD == null) {
            mRewardVideoAD = new RewardVideoAD(context, mMedia.placementId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Logger.logObject("gdt Reward load success");
                    ReporterFactory.reporterFor(RewardAdAdapter.this).onLoad();
                    // Set before notifying the listener, so isLoaded is already true inside
                    // onLoad.
                    mIsLoaded = true;
                    if (mListener != null) {
                        mListener.onLoad();
                    }
                }

                @Override
                public void onVideoCached() { }

                @Override
                public void onADShow() {
                    Logger.logObject("gdt reward show success");
                    ReporterFactory.reporterFor(RewardAdAdapter.this).onShow();
                    if (mListener != null) {
                        mListener.onShow();
                    }
                }

                @Override
                public void onADExpose() {
                    // Exposure is only reported; the listener hears about display through onShow.
                    ReporterFactory.reporterFor(RewardAdAdapter.this).onExposure();
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Logger.logObject("gdt Reward arrive");
                    if (mListener != null) {
                        mListener.onRewardArrived();
                    }
                }

                @Override
                public void onADClick() {
                    Logger.logObject("gdt Reward click");
                    ReporterFactory.reporterFor(RewardAdAdapter.this).onClick();
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.logObject("gdt Reward complete");
                    if (mListener != null) {
                        mListener.onPlayEnd();
                    }
                }

                @Override
                public void onADClose() {
                    Logger.logObject("gdt Reward close");
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    String err = String.format(Locale.getDefault(), "code=%d; msg=%s", adError.getErrorCode(), adError.getErrorMsg());
                    Logger.logObject("gdt Reward play fail msg=" + err);
                    ReporterFactory.reporterFor(RewardAdAdapter.this).onError(err);
                    // Only SDK error code 5012 maps to ERROR_AD_EXPIRED. Any other code, say 4014,
                    // gives ERROR_UNKNOWN with the message "code=4014; message=" followed by the
                    // SDK text. The reporter gets the same values with "msg=" as the label.
                    int code = adError.getErrorCode() == 5012 ? CqSdk.ERROR_AD_EXPIRED : CqSdk.ERROR_UNKNOWN;
                    if (mListener != null) {
                        mListener.onError(CqSdk.CH_GDT, code, String.format(Locale.getDefault(), "code=%d; message=%s", adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }
            });

            // Pass the request data to the server-side reward verification
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData(mExtra.toString())
                    .build();

            // Verification options are set only when the object is first made, so the custom data
            // reflects mExtra at that moment.
            mRewardVideoAD.setServerSideVerificationOptions(options);
        }
    }

    @Override
    public boolean hasShown() {
        // Returns false until the SDK object exists; after that the SDK decides.
        return mRewardVideoAD != null && mRewardVideoAD.hasShown();
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isLoaded() {
        return mRewardVideoAD != null && mIsLoaded;
    }

    @Override
    public void load(Context context) {
        Logger.logObject("gdt reward load");
        ReporterFactory.reporterFor(this).load();
        newAdObject(context);
        // newAdObject guarantees mRewardVideoAD is non-null here; repeated loads reuse the same
        // SDK object.
        mRewardVideoAD.loadAD();
    }

    @Override
    public void show(Activity activity) {
        Logger.logObject("gdt reward show");
        ReporterFactory.reporterFor(this).show();
        // Show also creates the object if load was never called, in which case it is created with
        // this activity.
        newAdObject(activity);
        mRewardVideoAD.showAD(activity);
    }

    @Override
    public AdItem media() {
        return mMedia;
    }

    @Override
    public void setOrientation(int orientation) {}

    @Override
    public boolean isAutoOrientation() {
        // The caller does not set the orientation here: setOrientation does nothing and
        // orientation comes from the ad item.
        return true;
    }

    @Override
    public int orientation() {
        return mMedia.orientation;
    }

    @Override
    public void setListener(CqRewardAdListener listener) {
        mListener = listener;
    }
}
