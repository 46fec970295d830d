package com.cybeno.sdk.spi;

import android.view.View;

/**
 * 横幅广告监听器
 */
public interface CqBannerQuickAdListener {
    /**
     * 横幅加载成功
     *
     * @param bannerView 横幅View对象
     */
    void onLoad(View bannerView);

    /**
     * 横幅广告错误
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
