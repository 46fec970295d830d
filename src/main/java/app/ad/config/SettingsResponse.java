/*
 * Parses the settings reply: scalar tuning values first, then a city blacklist, the ad networks
 * and the placements, with each list entry parsed by NetworkConfig or PlacementConfig. Fields keep
 * their initializer defaults when keys are missing; for example, flowCount and flowSubCount stay
 * 1. The lists are appended to and never cleared, so calling parseData twice on one instance
 * duplicates their entries.
 */
package app.ad.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.net.JsonParser;

public class SettingsResponse implements JsonParser {

    public boolean isOfficial = false;
    public long retryDelay = 0;
    public int retryCount = 0;
    public long prepareDelay = 0;
    public int flowCount = 1;
    public int flowSubCount = 1;
    public boolean cityBlacklistEnabled = false;
    public List<NetworkConfig> networks = new ArrayList<>();
    public List<PlacementConfig> placements = new ArrayList<>();
    public List<String> cityBlacklist = new ArrayList<>();

    @Override
    public boolean checkResponse(int resultCode, JSONObject json) {
        // Only a body code of 200 is accepted; a missing code reads as 0 and is rejected.
        return json.optInt("code", 0) == 200;
    }

    @Override
    public void parseData(JSONObject json) {
        isOfficial = json.optBoolean("is_official", false);
        retryDelay = json.optLong("retry_delay", 0);
        retryCount = json.optInt("retry_count", 0);
        prepareDelay = json.optInt("prepare_delay", 0);
        flowCount = json.optInt("flow_count", 1);
        flowSubCount = json.optInt("flow_sub_count", 1);
        cityBlacklistEnabled = json.optBoolean("city_blacklist_enable", false);

        // A missing list leaves its field empty, and the lists after it still parse.
        JSONArray jsonArray = json.optJSONArray("city_blacklist");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // Each entry is stored as text, so a number such as 5 becomes "5".
            cityBlacklist.add(jsonArray.optString(i, ""));
        }

        JSONArray netArray = json.optJSONArray("networks");
        for (int i = 0; netArray != null && i < netArray.length(); i++) {
            try {
                // A networks entry that is not an object is skipped instead of aborting the
                // remaining entries.
                JSONObject temp = netArray.getJSONObject(i);
                NetworkConfig networkInfo = new NetworkConfig();
                networkInfo.parseData(temp);
                networks.add(networkInfo);
            } catch (JSONException ignored) {
            }
        }

        // Both early returns come after the blacklist and networks are filled, so a reply without
        // placements, or with a non-array value for it, still yields usable networks.
        if (!json.has("placements")) {
            return;
        }

        JSONArray placementArray = json.optJSONArray("placements");
        if (placementArray == null) {
            return;
        }
        for (int i = 0; i < placementArray.length(); i++) {
            try {
                JSONObject temp = placementArray.getJSONObject(i);
                PlacementConfig pConfig = new PlacementConfig();
                pConfig.parseData(temp);
                placements.add(pConfig);
            } catch (JSONException ignored) {
            }
        }
    }

}
