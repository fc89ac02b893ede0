/*
 * Checked exception carrying an error code string beside its message; getErrorCode returns it as
 * given, null included.
 */
package com.beltaria.burmesetv.api;

public final class DeviceConflictException extends Exception {
    private final String errorCode;

    public DeviceConflictException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }
}
