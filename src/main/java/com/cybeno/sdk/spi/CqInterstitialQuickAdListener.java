package com.cybeno.sdk.spi;

/**
 * 插屏广告加载、播放监听
 */
public interface CqInterstitialQuickAdListener {
    /**
     * 广告拉取成功
     */
    void onLoad();

    /**
     * 广告错误
     *
     * @param code 错误码
     * @param tip  错误描述
     */
    @SuppressWarnings("unused")
    void onError(int code, String tip);

    /**
     * 广告曝光
     */
    void onShow();

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告关闭
     */
    void onClose();
}
