/*
 * PosEx preset with CqSdk.ERROR_AD_INVALID and a fixed message.
 */
package com.cybeno.sdk.basic.exception;

import com.cybeno.sdk.api.CqSdk;

public class EmptyPosEx extends PosEx {

    public EmptyPosEx() {
        super(CqSdk.ERROR_AD_INVALID, "无效的广告位置，请检查广告位ID是否正确");
    }
}
