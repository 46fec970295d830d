/*
 * Parses one network's settings through the JsonParser contract: checkResponse decides whether a
 * response is accepted, and parseData copies its fields.
 */
package app.ad.config;

import org.json.JSONObject;

import adsdk.core.net.JsonParser;

/**
 * Settings for one ad network. channel is its key in SdkState.networkMap.
 */
public class NetworkConfig implements JsonParser {

    public String id;
    public String appId;
    public String appName;
    public String appKey;
    public String packageName;
    public String sha1;
    public int channel;

    @Override
    public boolean checkResponse(int resultCode, JSONObject json) {
        // resultCode is not consulted; only the JSON code counts. A missing code reads as 0, so
        // {"code": 200} passes and {} fails.
        return json.optInt("code", 0) == 200;
    }

    @Override
    public void parseData(JSONObject json) {
        // Missing strings become "" and channel becomes 0, so no field is null after parseData.
        id = json.optString("id", "");
        appId = json.optString("app_id", "");
        appName = json.optString("app_name", "");
        appKey = json.optString("app_key", "");
        packageName = json.optString("package_name", "");
        sha1 = json.optString("sha1", "");
        channel = json.optInt("channel", 0);
    }

}
