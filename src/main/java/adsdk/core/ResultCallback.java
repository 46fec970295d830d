/*
 * Receives a typed AlResult, as HttpRequest.send passes to VolleyHelper.
 */
package adsdk.core;

import com.cybeno.sdk.support.AlResult;

public interface ResultCallback<T> {
    void onResult(AlResult<T> result);
}
