// Stand-in for the OneSignal SDK (see OneSignal.java).
package com.onesignal;

public final class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
