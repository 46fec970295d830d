/*
 * Parses one placement: its scene, id and verify URL, plus the ad units under map_tb, each handed
 * to AdUnitConfig.parseData. SettingsResponse builds one of these for each placements entry.
 */
package app.ad.config;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.net.JsonParser;

public class PlacementConfig implements JsonParser {

    // 广告场景
    public int scene;
    // 广告位ID
    public int id;
    // 验证接口地址
    public String verifyUrl;

    public List<AdUnitConfig> units = new LinkedList<>();

    @Override
    public boolean checkResponse(int resultCode, JSONObject json) {
        return json.optInt("code", 0) == 200;
    }

    @Override
    public void parseData(JSONObject json) {
        id = json.optInt("id", 0);
        scene = json.optInt("scene", 0);
        verifyUrl = json.optString("verify_url", "");
        // Without a map_tb array, units stays empty, but id, scene and verifyUrl are already set.
        JSONArray jsonArray = json.optJSONArray("map_tb");
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // An entry that is not an object is skipped, so map_tb [{...}, 5, {...}] yields two
            // units, kept in array order.
            try {
                JSONObject temp = jsonArray.getJSONObject(i);
                AdUnitConfig unitInfo = new AdUnitConfig();
                unitInfo.parseData(temp);
                units.add(unitInfo);
            } catch (JSONException ignored) {
            }
        }
    }

}
