package com.cybeno.sdk.spi;

/**
 * Result of SDK initialisation; onFail carries an error code and tip.
 */
public interface CqInitCallback {
    /** 作为成功 */
    void onSuccess();

    /**
     * 回调
     *
     * @param code 错误码
     * @param tip  说明
     */
    @SuppressWarnings("unused")
    void onFail(int code, String tip);
}
