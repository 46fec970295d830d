package com.cybeno.sdk.basic.exception;

public class NoInitPosEx extends PosEx {

    public NoInitPosEx() {
        // Code 1000 is the only code here with an English message.
        super(1000, "no initialize");
    }
}
