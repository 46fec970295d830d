/*
 * Reads a city name from an IP lookup reply whose code is 0, taking it from the first entry of the
 * data object.
 */
package app.ad.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.net.JsonParser;

public class IpLookupResponse implements JsonParser {

    public String city;

    @Override
    public boolean checkResponse(int resultCode, JSONObject json) {
        // Success here is code 0, so the default is -1, which makes a missing code fail.
        return json.optInt("code", -1) == 0;
    }

    @Override
    public void parseData(JSONObject json) {
        try {
            JSONObject dataJson = json.getJSONObject("data");
            Iterator<String> keys = dataJson.keys();
            // Only the entry under the key the iterator yields first is read. If the data object
            // is empty, or data is missing and getJSONObject throws, city stays null.
            if (keys.hasNext()) {
                JSONObject jo = dataJson.getJSONObject(keys.next());
                String ip = jo.optString("ip", "");
                String country = jo.optString("country", "");
                String region = jo.optString("region", "");
                city = jo.optString("city", "");
                String isp = jo.optString("isp", "");
                String region_id = jo.optString("region_id", "");
                String city_id = jo.optString("city_id", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
