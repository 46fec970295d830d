/*
 * Lets the host choose how many native ads are fetched ahead.
 */
package com.cybeno.sdk.spi;

public interface  CqPreloadController {
    /** 预拉信息流样式的数量 */
    int nativeNum();
}
