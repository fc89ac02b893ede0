package notificationhandlers;

import com.beltaria.burmesetv.notification.OneSignalManager;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

/**
 * The handler OneSignalManager registers for opened notifications; kind 0 is its only use.
 */
public final class NotificationOpenedListener implements OneSignal.OSNotificationOpenedHandler {
    public final int kind;

    public NotificationOpenedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void notificationOpened(OSNotificationOpenedResult result) {
        OneSignalManager.onNotificationOpened(result);
    }
}
