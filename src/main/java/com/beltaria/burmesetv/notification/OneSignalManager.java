/*
 * Wraps the OneSignal push SDK behind one shared instance whose state is static. initialize sets
 * up the SDK only once and stores the application context. A notification tap arrives through the
 * static onNotificationOpened, which forwards it to the instance. The instance then opens
 * MainActivity with an extra chosen from the notification's "type" data. The other methods read
 * the device's push user id and link, unlink or tag the current user. Taps are routed only after
 * initialize has stored a context; before that they are dropped.
 */
package com.beltaria.burmesetv.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.beltaria.burmesetv.MainActivity;

import notificationhandlers.NotificationOpenedListener;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class OneSignalManager {
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private static final String TAG = "OneSignalManager";
    public static final OneSignalManager INSTANCE = new OneSignalManager();
    /**
     * Static guard flag, so after the first successful initialize, any later call from any caller
     * returns at once.
     */
    private static boolean isInitialized = false;
    private static Context appContext = null;

    private OneSignalManager() {
    }

    /**
     * Static entry point that hands an opened-notification result to the shared instance's
     * handler.
     */
    public static void onNotificationOpened(OSNotificationOpenedResult result) {
        dispatchNotificationOpened(result);
    }

    public final void initialize(Context context) {
        if (isInitialized) {
            return;
        }
        // The application context is stored rather than the caller's, so keeping it in a static
        // field does not hold an activity in memory.
        appContext = context.getApplicationContext();
        // The first argument sets the logcat level and the second the on-screen alert level:
        // everything is logged, but no alert dialog is shown.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(context);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.promptForPushNotifications();
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedListener(0));
        // Set only after every setup call returns; if one of them throws, the flag stays false and
        // a later initialize tries again.
        isInitialized = true;
        Log.d(TAG, "OneSignal initialized with App ID: " + ONESIGNAL_APP_ID);

    }

    private static final void dispatchNotificationOpened(OSNotificationOpenedResult result) {
        INSTANCE.handleNotificationOpened(result);
    }

    private final void handleNotificationOpened(OSNotificationOpenedResult result) {
        OSNotification notification = result.getNotification();
        JSONObject additionalData = notification.getAdditionalData();
        Log.d(TAG, "Notification clicked: " + notification.getTitle());
        Log.d(TAG, "Additional data: " + additionalData);

        Context ctx = appContext;
        // A tap that arrives before initialize has no context to start an activity from, so it is
        // ignored.
        if (ctx == null) return;

        // optString returns "" for a missing key, so type is null only when there is no additional
        // data at all; an empty or unknown type falls through to the default launch below.
        String type = additionalData != null ? additionalData.optString("type") : null;
        // When target_id is absent this holds "", and it is passed into the extra unchanged.
        String targetId = additionalData != null ? additionalData.optString("target_id") : null;

        if (type != null) {
            switch (type) {
                case "movie": {
                    Intent intent = new Intent(ctx, MainActivity.class);
                    intent.putExtra("open_movie", targetId);
                    // NEW_TASK is required because an application context, not an activity, starts
                    // this intent; CLEAR_TOP reuses an existing MainActivity by clearing the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                    return;
                }
                case "series": {
                    Intent intent = new Intent(ctx, MainActivity.class);
                    intent.putExtra("open_series", targetId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                    return;
                }
                case "subscription": {
                    Intent intent = new Intent(ctx, MainActivity.class);
                    intent.putExtra("open_plans", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                    return;
                }
                case "payment": {
                    Intent intent = new Intent(ctx, MainActivity.class);
                    intent.putExtra("open_payment_history", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                    return;
                }
            }
        }

        // Default route, used when there is no data or no matching type (for example "news"):
        // opens MainActivity with no extras.
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * Returns null when the SDK reports no device state; otherwise returns the state's user id.
     */
    public final String getPlayerId() {
        OSDeviceState osDeviceState = OneSignal.getDeviceState();
        if (osDeviceState != null) {
            return osDeviceState.getUserId();
        }
        return null;
    }

    public final void setExternalUserId(String userId) {
        OneSignal.setExternalUserId(userId);
        // concat throws a NullPointerException for a null userId, and that happens only after the
        // SDK call has already been made.
        Log.d(TAG, "Linked external user ID: ".concat(userId));

    }

    public final void removeExternalUserId() {
        OneSignal.removeExternalUserId();
        Log.d(TAG, "Removed external user ID");

    }

    public final void setTags(Map<String, String> tags) {
        // Each map entry becomes one sendTag call, so an empty map sends nothing.
        Iterator<Map.Entry<String, String>> it = tags.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            OneSignal.sendTag(next.getKey(), next.getValue());
        }

    }
}
