package app.ad.init;

import app.ad.config.NetworkConfig;

import android.content.Context;

/**
 * 填写初始化逻辑。在{@link InitQueue}中注册
 */
public interface InitChannel {

    /**
     * 返回渠道号
     */
    int getChannel();

    /**
     * 初始化方法
     *
     * @param activity Activity动态Context
     * @param info     渠道信息
     */
    void init(Context activity, NetworkConfig info, InitCallback callback);

    /**
     * 是否初始化完成
     */
    boolean isInited();
}
