/*
 * Checked exception that carries an integer error code beside its message, read through getCode().
 */
package com.cybeno.sdk.basic.exception;

public class PosEx extends Exception {

    public int mCode;

    public PosEx(int errCode, String message) {
        super(message);
        mCode = errCode;
    }
    
    public int getCode() {
        return mCode;
    }
}
