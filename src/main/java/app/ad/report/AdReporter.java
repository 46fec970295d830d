/*
 * Builds and sends ad lifecycle events for one ad adapter. The constructor prepares a base
 * EventBuilder with the app id, the encoded extra tag and the adapter's uid, and keeps the
 * adapter's media item. Each method copies that base, applies the media, sets an action name and
 * hands the payload to ReportSender, either batched through addEvent or posted at once through
 * sendEvent. Methods return this so calls chain.
 */
package app.ad.report;

import app.ad.config.AdItem;
import app.ad.config.LogPayload;
import app.ad.runtime.SdkState;

import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.basic.core.AdAdapter;

/**
 * 广告事件上报客户端
 */
public class AdReporter {
    public final EventBuilder builder;
    public final AdItem media;

    public AdReporter(AdAdapter adapter) {
        // A null adapter gives an empty uid and a fresh AdItem, so every event still builds.
        String uid = "";
        AdItem item = new AdItem();
        if (adapter != null) {
            uid = adapter.mUID;
            item = adapter.media();
        }

        builder = EventBuilder.create()
                .setAppId(SdkState.getAppId())
                .setTagEncoded(SdkState.getExtra())
                .setUid(uid);
        media = item;
    }

    public static AdReporter of(AdAdapter adapter) {
        return new AdReporter(adapter);
    }

    public AdReporter show() {
        // copy() gives each event its own payload, so events never share fields and the base
        // builder stays as the constructor left it.
        LogPayload e = builder.copy()
                .applyMedia(media)
                .setAction("adp_show").build();
        ReportSender.addEvent(e);
        return this;
    }

    public AdReporter onClick() {
        LogPayload e = builder.copy()
                .applyMedia(media)
                .setAction("adp_on_click").build();
        ReportSender.addEvent(e);
        return this;
    }

    public AdReporter onExposure() {
        LogPayload e = builder.copy()
                .applyMedia(media)
                .setAction("adp_on_exposure").build();
        // Exposure is posted on its own right away instead of joining the batch.
        ReportSender.sendEvent(e);
        return this;
    }

    public AdReporter onLoad() {
        LogPayload e = builder.copy()
                .applyMedia(media)
                .setAction("adp_on_load").build();
        ReportSender.addEvent(e);
        // 发送的时机
        ReportSender.flushPending();
        return this;
    }

    public AdReporter onShow() {
        LogPayload event = builder.copy()
                .applyMedia(media)
                .setAction("adp_on_show").build();
        ReportSender.addEvent(event);
        // The show event goes out together with whatever was already batched.
        ReportSender.flushPending();
        return this;
    }

    public AdReporter load() {
        LogPayload event = builder.copy()
                .applyMedia(media)
                .setAction("adp_load").build();
        ReportSender.addEvent(event);
        return this;
    }


    /**
     * Flow events are posted at once and carry the position's extra, Base64-encoded by setExtra; a
     * null position gives an empty extra.
     */
    public AdReporter flowOnClick(CqPos pos) {
        LogPayload event = builder.copy().applyMedia(media)
                .setAction("adp_flow_on_click")
                .setExtra(pos == null ? "" : pos.extra())
                .build();
        ReportSender.sendEvent(event);
        return this;
    }

    public AdReporter flowOnExposure(CqPos pos) {
        LogPayload event = builder.copy().applyMedia(media)
                .setAction("adp_flow_on_exposure")
                .setExtra(pos == null ? "" : pos.extra())
                .build();
        ReportSender.sendEvent(event);
        return this;
    }

    public AdReporter onError(String msg) {
        // Each error decrements retries on the shared media item, so repeated errors for one ad
        // keep lowering it.
        media.retries.decrementAndGet();
        // The error text puts the item's history before the message, as
        // history=<history>;err=<msg>.
        LogPayload event = builder.copy().applyMedia(media)
                .setErrMsg(String.format("history=%s;err=%s", media.history, msg))
                .setAction("adp_on_error").build();
        ReportSender.addEvent(event);
        return this;
    }

    public AdReporter flowOnLoad(CqPos pos) {
        LogPayload event = builder.copy().applyMedia(media)
                .setAction("adp_flow_on_load")
                .setExtra(pos == null ? "" : pos.extra())
                .build();
        ReportSender.sendEvent(event);
        return this;
    }

    public AdReporter flowLoad(CqPos pos) {
        LogPayload event = builder.copy().applyMedia(media)
                .setAction("adp_flow_load")
                .setExtra(pos == null ? "" : pos.extra())
                .build();
        ReportSender.sendEvent(event);
        return this;
    }

}
