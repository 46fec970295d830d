/*
 * PosEx preset with CqSdk.ERROR_AD_EMPTY and a fixed message.
 */
package com.cybeno.sdk.basic.exception;

import com.cybeno.sdk.api.CqSdk;

public class NoMatchPosEx extends PosEx {

    public NoMatchPosEx() {
        super(CqSdk.ERROR_AD_EMPTY, "匹配到空的广告数据, 请稍片刻后，重试该广告");
    }
}
