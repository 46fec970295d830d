/*
 * Assembles a LogPayload for reporting: the constructor stamps the client time, a snapshot of the
 * configured networks and the device info, and the setters fill fields and return this for
 * chaining. build returns the same payload object, not a copy, so setter calls after build change
 * an already built payload. copy starts a new payload carrying only the log level, app id, tag and
 * uid.
 */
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

    public final LogPayload payload;

    public EventBuilder(int logLevel) {
        payload = new LogPayload();
        payload.logLevel = logLevel;

        payload.event = new EventInfo();
        // Time is taken when the builder is made, so a copy made per event gets that event's own
        // time.
        payload.event.clientTs = System.currentTimeMillis();
        payload.networks = channelList();
        payload.basicInfo = buildDeviceInfo();
    }

    public EventBuilder setMsg(String msg) {
        payload.event.msg = msg;
        return this;
    }

    public EventBuilder setAction(String name) {
        payload.event.name = name;
        return this;
    }

    public EventBuilder setErrMsg(String errMsg) {
        payload.event.errMsg = errMsg;
        return this;
    }

    public EventBuilder setExtra(String extra) {
        // setExtra encodes its input; setTag stores its input as given, which copy relies on so an
        // already encoded tag is not encoded twice.
        payload.event.extra = Base64Encoder.encode(extra);
        return this;
    }

    public EventBuilder applyMedia(AdItem media) {
        if (media == null) {
            return this;
        }
        // A non-numeric media id leaves placementId at 0: "1001" gives 1001, "abc" gives 0.
        int placement = 0;
        try {
            placement = Integer.parseInt(media.id);
        } catch (Exception ignore) {
        }

        payload.event.scene = media.adType;
        payload.event.placementId = placement;
        payload.event.channel = media.channel;
        payload.event.channelAppId = media.appId;
        payload.event.channelPlacementId = media.placementId;
        // Filters add up across every media applied to this payload.
        payload.eventFilter.addAll(media.filteredEvents);

        return this;
    }


    public EventBuilder setUid(String groupId) {
        payload.event.groupId = groupId;
        return this;
    }

    public EventBuilder setAppId(long appId) {
        payload.appId = appId;
        return this;
    }

    public EventBuilder setTag(String tag) {
        payload.extra = tag;
        return this;
    }

    public EventBuilder setTagEncoded(String tag) {
        payload.extra = Base64Encoder.encode(tag);
        return this;
    }

    public LogPayload build() {
        return payload;
    }


    public EventBuilder copy() {
        EventBuilder builder = new EventBuilder(payload.logLevel);
        builder.setAppId(payload.appId)
                .setTag(payload.extra)
                .setUid(payload.event.groupId);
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
        // A list copy of the map's values taken when the builder is made.
        return new ArrayList<>(SdkState.getNetworkMap().values());
    }


}
