/*
 * Contract for parseResult: checkResponse decides success, then parseData fills the parser from
 * the data object.
 */
package adsdk.core.net;

import org.json.JSONObject;

public interface JsonParser {

    boolean checkResponse(int httpStatusCode, JSONObject root);

    void parseData(JSONObject data);
}
