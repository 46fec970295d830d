/*
 * Holds device and app details that LogPayload serializes under its basic key.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    public String system;
    public String systemVersion;
    public String versionName;
    public int versionCode;
    public String networkType;
    public String mac;
    public String imei;
    public String deviceId;

    public JSONObject toJson() throws JSONException {
        // Fields are copied under snake_case keys. org.json removes a key put with a null value,
        // so unset strings are left out, while versionCode is always written and is 0 if never
        // set.
        JSONObject json = new JSONObject();
        json.put("system", system);
        json.put("system_version", systemVersion);
        json.put("version_name", versionName);
        json.put("version_code", versionCode);
        json.put("network_type", networkType);
        json.put("mac", mac);
        json.put("imei", imei);
        json.put("device_id", deviceId);
        return json;
    }

}
