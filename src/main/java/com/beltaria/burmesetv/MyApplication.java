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

        // AuthManager must be initialised before isLoggedIn, which reads its preferences;
        // OneSignal must be initialised before the user id and tags are set.
        AuthManager aMgr = AuthManager.INSTANCE;
        aMgr.init(this);
        OneSignalManager oMgr = OneSignalManager.INSTANCE;
        oMgr.initialize(this);

        // Re-links a session restored from storage to push notifications on every app start.
        if (aMgr.isLoggedIn()) {
            Member user = aMgr.getMember();
            if (user != null) {
                oMgr.setExternalUserId(String.valueOf(user.getId()));
                String type = (aMgr.hasActiveSubscription()) ? "premium" : "free";
                oMgr.setTags(MapsKt.mapOf(new Pair("member_type", type)));
            }
        }
    }
}
