/*
 * Receives argument-free events for a single native view, including render failure.
 */
package com.cybeno.sdk.spi;

public interface CqNativeViewAdListener {
    void onRender();

    void onRenderFail();

    void onClick();

    void onShow();

    void onClose();
}
