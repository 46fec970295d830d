/*
 * Describes one logged event. LogPayload writes it under its event key and matches name against
 * its filter set to decide whether the event is blocked.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo {

    public String groupId;
    public long clientTs;
    public String name;
    public int scene;
    public int placementId;
    public int channel;
    public String channelAppId;
    public String channelPlacementId;
    public String errStack;
    public String errMsg;
    public String msg;
    public String extra;

    public JSONObject toJson() throws JSONException {
        // Numeric fields always appear, as 0 when unset. Null strings are omitted because org.json
        // removes a key put with a null value.
        JSONObject json = new JSONObject();
        json.put("group_id", groupId);
        json.put("client_ts", clientTs);
        json.put("name", name);
        json.put("scene", scene);
        json.put("placement_id", placementId);
        json.put("channel", channel);
        json.put("channel_app_id", channelAppId);
        json.put("channel_placement_id", channelPlacementId);
        json.put("err_stack", errStack);
        json.put("err_msg", errMsg);
        json.put("msg", msg);
        json.put("extra", extra);
        return json;
    }

}
