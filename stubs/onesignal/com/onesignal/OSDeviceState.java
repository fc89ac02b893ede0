// Stand-in for the OneSignal SDK (see OneSignal.java).
package com.onesignal;

public final class OSDeviceState {
    private final String userId;

    public OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
