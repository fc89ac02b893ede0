/*
 * Runs at process start before any screen: loads the saved session through AuthManager and starts
 * OneSignalManager, then, for a logged-in member, re-sends the member id and a premium or free
 * member_type tag.
 */
package com.beltaria.burmesetv;

import android.app.Application;

import com.beltaria.burmesetv.auth.AuthManager;
import com.beltaria.burmesetv.models.Member;
import com.beltaria.burmesetv.notification.OneSignalManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AuthManager authManager = AuthManager.INSTANCE;
        // init has to run first, since isLoggedIn and getMember read the preferences and caches it
        // fills.
        authManager.init(this);
        OneSignalManager oneSignalManager = OneSignalManager.INSTANCE;
        oneSignalManager.initialize(this);

        if (authManager.isLoggedIn()) {
            Member user = authManager.getMember();
            if (user != null) {
                oneSignalManager.setExternalUserId(String.valueOf(user.getId()));
                String type = (authManager.hasActiveSubscription()) ? "premium" : "free";
                oneSignalManager.setTags(MapsKt.mapOf(new Pair("member_type", type)));
            }
        }
    }
}
