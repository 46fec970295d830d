// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api;

/**
 * Result of {@link KsAdSDK#init}, delivered on the main looper.
 */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
