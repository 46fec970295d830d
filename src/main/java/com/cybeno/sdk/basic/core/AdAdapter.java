/*
 * Abstract ad object whose subclasses supply their AdItem through media().
 */
package com.cybeno.sdk.basic.core;

import app.ad.config.AdItem;

import java.io.Serializable;
import java.util.UUID;

/**
 * 代表广告对象及其包含的数据
 *
 */
public abstract class AdAdapter implements Serializable {

    /**
     * Random UUID string, fixed per instance when it is constructed.
     */
    public String mUID = UUID.randomUUID().toString();
    /**
     * 返回广告数据对象(AdItem)的实例
     *
     * @return 广告数据对象(AdItem)的实例
     */
    public abstract AdItem media();
}
