// Stand-in for the OneSignal SDK (see OneSignal.java).
package com.onesignal;

import org.json.JSONObject;

/**
 * Only title and additional data, unlike OneSignal's fuller notification.
 */
public final class OSNotification {
    private final String title;
    private final JSONObject additionalData;

    public OSNotification(String title, JSONObject additionalData) {
        this.title = title;
        this.additionalData = additionalData;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
