// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real one.
package com.kwad.sdk.api.model;

/**
 * Extra splash options carried by the scene.
 */
public class SplashAdExtraData {
    private boolean disableShakeStatus;

    public void setDisableShakeStatus(boolean disable) {
        disableShakeStatus = disable;
    }
}
