/*
 * Lets the host supply the device OAID string when asked.
 */
package com.cybeno.sdk.spi;

/**
 * 隐私设置接口类
 */
public interface CqPrivacyController {
    String getDevOaid();
}
