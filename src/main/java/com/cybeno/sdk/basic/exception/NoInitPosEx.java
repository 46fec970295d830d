/*
 * PosEx preset with CqSdk.ERROR_INIT_NO and the message "no initialize".
 */
package com.cybeno.sdk.basic.exception;

import com.cybeno.sdk.api.CqSdk;

public class NoInitPosEx extends PosEx {

    public NoInitPosEx() {
        super(CqSdk.ERROR_INIT_NO, "no initialize");
    }
}
