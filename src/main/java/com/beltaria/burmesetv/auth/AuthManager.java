/*
 * Keeps the login session in the private SharedPreferences file auth_prefs: the token is read from
 * preferences on each call, while member, plan and subscription are stored as Gson JSON and
 * mirrored in static fields. init must run first, since prefs is null until then, and it reloads
 * the cached objects. saveAuthData and logout also update OneSignalManager's external id.
 */
package com.beltaria.burmesetv.auth;

import com.google.gson.Gson;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.beltaria.burmesetv.models.Member;
import com.beltaria.burmesetv.models.PlanInfo;
import com.beltaria.burmesetv.models.SubscriptionInfo;
import com.beltaria.burmesetv.notification.OneSignalManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_MEMBER = "member_data";
    private static final String KEY_PLAN = "plan_data";
    private static final String KEY_SUBSCRIPTION = "subscription_data";
    private static final String KEY_TOKEN = "auth_token";
    private static final String PREF_NAME = "auth_prefs";
    private static final Gson gson = new Gson();
    /**
     * In-memory copies returned by the getters and checks without reading preferences; they hold
     * what init loaded or the last save, and go back to null on logout or fullReset.
     */
    private static Member cachedMember;
    private static PlanInfo cachedPlan;
    private static SubscriptionInfo cachedSubscription;
    private static SharedPreferences prefs;

    private AuthManager() {
    }

    /**
     * A missing key leaves its cache as it was. One try covers all three reads, so if the member
     * JSON fails to parse, plan and subscription are not loaded either, and the error is only
     * printed.
     */
    private final void loadCachedData() {
        try {
            // Load member
            String memberJson = prefs.getString(KEY_MEMBER, null);
            if (memberJson != null) {
                cachedMember = gson.fromJson(memberJson, Member.class);
            }

            // Load plan
            String planJson = prefs.getString(KEY_PLAN, null);
            if (planJson != null) {
                cachedPlan = gson.fromJson(planJson, PlanInfo.class);
            }

            String subJson = prefs.getString(KEY_SUBSCRIPTION, null);
            if (subJson != null) {
                cachedSubscription = gson.fromJson(subJson, SubscriptionInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearToken() {
        // Only the token goes; cached member data stays, so isLoggedIn turns false while getMember
        // still returns the member.
        prefs.edit().remove(KEY_TOKEN).apply();
    }

    public final void fullReset() {
        prefs.edit().clear().apply();

        cachedMember = null;
        cachedPlan = null;
        cachedSubscription = null;
    }

    public static String getDeviceId(Context context) {
        return "android_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static Member getMember() {
        return cachedMember;
    }

    public static PlanInfo getPlan() {
        return cachedPlan;
    }

    public static SubscriptionInfo getSubscription() {
        return cachedSubscription;
    }

    public static String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public static boolean hasActiveSubscription() {
        SubscriptionInfo localSub = cachedSubscription;
        if (localSub == null) return false;
        // Both must hold: status "active" with 0 remaining days gives false, and a null status
        // gives false since areEqual handles null.
        return Intrinsics.areEqual(localSub.getStatus(), "active") && localSub.getRemainingDays() > 0;
    }

    public static boolean hasToken() {
        String token = getToken();
        return !(token == null || token.length() == 0);
    }

    public final void init(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loadCachedData();
    }

    public static boolean isLoggedIn() {
        // A token with no cached member, as after a member JSON parse failure, still counts as
        // logged out.
        return hasToken() && cachedMember != null;
    }

    public final boolean isPremium() {
        PlanInfo localPlan = cachedPlan;
        if (localPlan == null) {
            return false;
        }else {
            // Premium needs a slug other than "free" and isFree() false; slug "gold" with isFree()
            // true is not premium, while a null slug passes the slug test.
            return !Intrinsics.areEqual(localPlan.getSlug(), "free") && !localPlan.isFree();
        }
    }

    public static void logout() {
        prefs.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_MEMBER)
                .remove(KEY_PLAN)
                .remove(KEY_SUBSCRIPTION)
                .apply();

        cachedMember = null;
        cachedPlan = null;
        cachedSubscription = null;

        // Local state is already cleared before this call, so a OneSignal failure is printed and
        // cannot leave the session in place.
        try {
            OneSignalManager.INSTANCE.removeExternalUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAuthData(
            String token, Member member, PlanInfo plan, SubscriptionInfo subscription) {
        // Subscription is saved before hasActiveSubscription is read below, so the member_type tag
        // reflects the new subscription rather than the old one.
        saveToken(token);
        saveMember(member);
        savePlan(plan);
        saveSubscription(subscription);
        // Null parts are still passed on above, so the save methods remove their stored keys; only
        // the OneSignal update is skipped for a null member.
        if (member != null) {
            try {
                OneSignalManager oneSignalManager = OneSignalManager.INSTANCE;
                oneSignalManager.setExternalUserId(String.valueOf(member.getId()));
                String memberType = hasActiveSubscription() ? "premium" : "free";
                oneSignalManager.setTags(MapsKt.mapOf(new Pair<>("member_type", memberType)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveMember(Member member) {
        cachedMember = member;
        if (member != null) {
            prefs.edit().putString(KEY_MEMBER, gson.toJson(member)).apply();
        } else {
            prefs.edit().remove(KEY_MEMBER).apply();
        }
    }

    public static void savePlan(PlanInfo plan) {
        cachedPlan = plan;
        if (plan != null) {
            prefs.edit().putString(KEY_PLAN, gson.toJson(plan)).apply();
        } else {
            prefs.edit().remove(KEY_PLAN).apply();
        }
    }

    public static void saveSubscription(SubscriptionInfo subscription) {
        cachedSubscription = subscription;
        if (subscription != null) {
            prefs.edit().putString(KEY_SUBSCRIPTION, gson.toJson(subscription)).apply();
        } else {
            prefs.edit().remove(KEY_SUBSCRIPTION).apply();
        }
    }

    public static void saveToken(String token) {
        // A null token stores nothing: SharedPreferences treats putString with null as removing
        // the key.
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

}
