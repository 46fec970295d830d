/*
 * Receives CqSdk's initialization result, with failure code and message passed through unchanged.
 */
package com.cybeno.adapter.unity;

public interface UnityInitListener {

    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     */
    void onFail(int code, String message);
}
