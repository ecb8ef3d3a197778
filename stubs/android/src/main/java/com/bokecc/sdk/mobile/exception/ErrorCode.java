// Stand-in for the BokeCC SDK's error codes.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR(101);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
