/*
 * Turns an AdItem into a query-safe string. toString builds a JSON object of its fields,
 * Base64-encodes the JSON text without line breaks, then URL-encodes the result so characters such
 * as +, / and = survive in a URL.
 */
package app.ad.config;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.Base64Encoder;

public class RequestEncoder {

    public final AdItem request;

    public RequestEncoder(AdItem request) {
        this.request = request;
    }

    @Override
    public String toString() {

        String tempStr = "";
        JSONObject json = new JSONObject();

        try {
            json.put("id", request.id);
            json.put("scene", request.adType);
            json.put("app_id", request.appId);
            json.put("app_name", request.appName);
            json.put("app_key", request.appKey);
            json.put("pos_id", request.placementId);
            json.put("unit_id", request.unitId);
            json.put("orientation", request.orientation);
            json.put("channel", request.channel);
            json.put("retry_count", request.retries);
            json.put("priority", request.order);
            json.put("verify_url", request.verifyUrl);
            // Several keys are renamed on the way out: adType becomes scene, placementId becomes
            // pos_id, retries becomes retry_count and order becomes priority. extra passes through
            // Base64Encoder.encode first.
            json.put("extra", Base64Encoder.encode(request.extra));
        } catch (JSONException e) {
            // A JSON error yields an empty string rather than a partial payload.
            return tempStr;
        }

        try {
            tempStr = URLEncoder.encode(Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        return tempStr;
    }

}
