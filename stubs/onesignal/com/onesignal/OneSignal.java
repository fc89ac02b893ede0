// Stand-in for the OneSignal push SDK, which no registry here serves: only the members the app
// calls. It keeps what it is given (app id, external user id, tags) in static fields and hands an
// opened notification (notificationOpened) to the registered handler. Nothing is sent anywhere.
package com.onesignal;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static Context context;
    public static String appId;
    public static String externalUserId;
    public static final Map<String, String> tags = new HashMap<>();
    public static OSNotificationOpenedHandler openedHandler;
    private static OSDeviceState deviceState;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context ctx) {
        context = ctx;
        deviceState = new OSDeviceState("stand-in-player-id");
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void promptForPushNotifications() {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static OSDeviceState getDeviceState() {
        return deviceState;
    }

    public static void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static void removeExternalUserId() {
        externalUserId = null;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** What the SDK does when the user taps a notification. */
    public static void notificationOpened(OSNotification notification) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
        }
    }
}
