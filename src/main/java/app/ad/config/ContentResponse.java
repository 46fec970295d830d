/*
 * Pulls one text field, data.content, out of a response that is accepted only when its code is
 * 200.
 */
package app.ad.config;

import org.json.JSONObject;

import adsdk.core.net.JsonParser;

public class ContentResponse implements JsonParser {

    public String content = "";

    @Override
    public boolean checkResponse(int resultCode, JSONObject json) {
        return json.optInt("code", 0) == 200;
    }

    @Override
    public void parseData(JSONObject json) {
        // Any failure, such as a missing or non-object data, is swallowed and leaves content
        // unchanged, which is initially empty.
        try {
            JSONObject data = json.getJSONObject("data");
            content = data.optString("content", "");
        } catch (Throwable ignored) {
        }
    }

}
