package app.ad.report;

import app.ad.config.AdItem;
import app.ad.config.EventInfo;
import app.ad.config.LogPayload;
import app.ad.config.NetworkConfig;
import app.crypto.Base64Encoder;
import adsdk.core.DeviceInfo;
import app.ad.runtime.SdkState;

import java.util.ArrayList;
import java.util.List;

public class EventBuilder {

    public final LogPayload event;

    /**
     * clientTs, the network list and device info are taken at construction. A copy() gets fresh
     * values, not the original's.
     */
    public EventBuilder(int logLevel) {
        event = new LogPayload();
        event.logLevel = logLevel;

        event.event = new EventInfo();
        event.event.clientTs = System.currentTimeMillis();
        event.networks = channelList();
        event.basicInfo = buildDeviceInfo();
    }

    public EventBuilder setMsg(String msg) {
        event.event.msg = msg;
        return this;
    }

    public EventBuilder setAction(String name) {
        event.event.name = name;
        return this;
    }

    public EventBuilder setErrMsg(String errMsg) {
        event.event.errMsg = errMsg;
        return this;
    }

    public EventBuilder setExtra(String extra) {
        event.event.extra = Base64Encoder.encode(extra);
        return this;
    }

    public EventBuilder applyMedia(AdItem media) {
        if (media == null) {
            return this;
        }
        // A null or non-numeric id leaves placementId at 0 instead of failing the event.
        int placement = 0;
        try {
            placement = Integer.parseInt(media.id);
        } catch (Exception ignore) {
        }

        event.event.scene = media.adType;
        event.event.placementId = placement;
        event.event.channel = media.channel;
        event.event.channelAppId = media.appId;
        event.event.channelPlacementId = media.placementId;
        event.eventFilter.addAll(media.filteredEvents);

        return this;
    }


    public EventBuilder setUid(String groupId) {
        event.event.groupId = groupId;
        return this;
    }

    public EventBuilder setAppId(long appId) {
        event.appId = appId;
        return this;
    }

    public EventBuilder setTag(String tag) {
        event.extra = tag;
        return this;
    }

    public EventBuilder setTagEncoded(String tag) {
        event.extra = Base64Encoder.encode(tag);
        return this;
    }

    /**
     * Returns the live payload, not a copy. Setters called later on this builder still change it.
     */
    public LogPayload build() {
        return event;
    }


    /**
     * Only appId, extra and groupId carry over. Media fields, action, errMsg and event extra start
     * unset. setTag is used because extra is already encoded, so it is not encoded twice.
     */
    public EventBuilder copy() {
        EventBuilder builder = new EventBuilder(event.logLevel);
        builder.setAppId(event.appId)
                .setTag(event.extra)
                .setUid(event.event.groupId);
        return builder;
    }

    public static EventBuilder create() {
        return new EventBuilder(2);
    }

    public static app.ad.config.DeviceInfo buildDeviceInfo() {
        app.ad.config.DeviceInfo info = new app.ad.config.DeviceInfo();
        info.system = "android";
        info.systemVersion = DeviceInfo.osVersion;
        info.versionName = "1.0.1";
        info.versionCode = 11;
        info.networkType = DeviceInfo.getNetworkType();
        info.mac = DeviceInfo.getMacAddress();
        info.imei = DeviceInfo.getSubscriberId();
        info.deviceId = SdkState.getDeviceId();
        return info;
    }

    public static List<NetworkConfig> channelList() {
        return new ArrayList<>(SdkState.getNetworkMap().values());
    }


}
