package com.cybeno.sdk.spi;

import android.os.Bundle;

import com.cybeno.sdk.api.CqRewardAd;

/**
 * 激励广告加载、播放监听
 */
public interface CqRewardQuickAdListener {
    /**
     * 广告拉取成功
     *
     * @param ad 成功的广告
     */
    void onLoad(CqRewardAd ad);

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

    /**
     * 播放完成
     */
    void onPlayEnd();

    /**
     * 奖励达成
     */
    void onRewardArrived(boolean simulated, Bundle extra);
}
