/*
 * Holds one ad unit's vendor settings read from a JSON object. PlacementConfig.parseData creates
 * one per map_tb entry and calls parseData on it directly, without going through checkResponse.
 */
package app.ad.config;

import org.json.JSONObject;

import adsdk.core.net.JsonParser;

public class AdUnitConfig implements JsonParser {

    public int channel;
    public String appId;
    public String appName;
    public String appKey;
    public String placementId;
    public String unitId;
    public int orientation;

    @Override
    public boolean checkResponse(int resultCode, JSONObject json) {
        return json.optInt("code", 0) == 200;
    }

    @Override
    public void parseData(JSONObject json) {
        channel = json.optInt("channel", 0);
        /** 广告厂商的APP_ID */
        appId = json.optString("app_id", "");
        /** 广告厂商的APP_NAME */
        appName = json.optString("app_name", "");
        /** 广告厂商的APP_KEY */
        appKey = json.optString("app_key", "");
        /** 广告厂商的广告位ID */
        placementId = json.optString("placement_id", "");
        /** 广告厂商的广告样式ID */
        unitId = json.optString("unit_id", "");
        /** 屏幕方向 */
        orientation = json.optInt("orientation", 0);
    }

}
