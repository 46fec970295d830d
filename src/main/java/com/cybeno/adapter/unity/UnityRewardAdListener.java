package com.cybeno.adapter.unity;

/**
 * Reward callbacks from playRewardAd. The SDK's extra reward Bundle is not forwarded here.
 */
public interface UnityRewardAdListener {

    /**
     * 广告加载失败
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);

    /**
     * 广告加载成功
     */
    void onLoad();

    /**
     * 广告展示
     */
    void onShow();

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告播放完成
     */
    void onPlayEnd();

    /**
     * 广告获得奖励
     * @param isRewardValid 奖励是否有效
     */
    void onRewardArrived(boolean isRewardValid);

    /**
     * 广告关闭
     */
    void onClose();
}
