package com.cybeno.adapter.unity;

/**
 * Banner callbacks from playBannerAd. A null listener there drops all of them.
 */
public interface UnityBannerAdListener {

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
     * 广告展示成功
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
