package com.cybeno.sdk.spi;

import android.view.View;

/**
 * 横幅广告监听器
 */
public interface CqBannerAdListener {
    /**
     * 成功加载
     *
     * @param banner 横幅View
     */
    void onLoad(View banner);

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
