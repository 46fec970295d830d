package com.cybeno.sdk.spi;

/**
 * 插屏广告监听器
 */
public interface CqInterstitialAdListener {
    /**
     * 成功加载
     */
    void onLoad();

    /**
     * 渲染错误
     *
     * @param from 哪里来
     * @param code 错误代码
     * @param tip  错误描述
     */
    @SuppressWarnings("unused")
    void onError(int from, int code, String tip);

    /**
     * 点击
     */
    void onClick();

    /**
     * 显示
     */
    void onShow();

    /**
     * 关闭
     */
    void onClose();
}
