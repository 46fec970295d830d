package com.cybeno.sdk.basic.exception;

public class EmptyPosEx extends PosEx {

    public EmptyPosEx() {
        // Error code 1014; the message asks the caller to check the ad position ID.
        super(1014, "无效的广告位置，请检查广告位ID是否正确");
    }
}
