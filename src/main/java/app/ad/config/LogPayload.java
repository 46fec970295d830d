/*
 * Assembles one log record from app-level settings, a DeviceInfo, an EventInfo and the configured
 * networks. isEventBlocked tests the event's name against eventFilter, and toJson nests the device
 * and event objects and flattens each network into an array entry.
 */
package app.ad.config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPayload {

    public int logLevel;
    public long appId;
    public String extra = "";

    public DeviceInfo basicInfo;
    public EventInfo event;
    public List<NetworkConfig> networks;

    public Set<String> eventFilter = new HashSet<>();

    public boolean isEventBlocked() {
        // Requires event to be set, since a null event throws NullPointerException; an empty
        // filter blocks nothing.
        return eventFilter.contains(event.name);
    }

    public JSONObject toJson() throws JSONException {
        // event and basicInfo must both be non-null or this throws NullPointerException; the
        // version key v is fixed at 1.
        JSONObject json = new JSONObject();
        json.put("v", 1);
        json.put("log_level", logLevel);
        json.put("app_id", appId);
        json.put("extra", extra);
        json.put("event", event.toJson());
        json.put("basic", basicInfo.toJson());

        // A null or empty networks list still yields an empty array, so the networks key is always
        // present.
        JSONArray netArray = new JSONArray();
        if (networks != null && networks.size() > 0) {
            for (NetworkConfig item : networks) {
                JSONObject temp = new JSONObject();
                temp.put("id", item.id);
                temp.put("channel", item.channel);
                temp.put("app_id", item.appId);
                temp.put("app_key", item.appKey);
                temp.put("sha1", item.sha1);
                temp.put("package_name", item.packageName);
                netArray.put(temp);
            }
        }
        json.put("networks", netArray);
        return json;
    }

}
