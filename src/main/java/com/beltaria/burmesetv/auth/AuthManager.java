package com.beltaria.burmesetv.auth;

import B.j;

import Y3.l_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.beltaria.burmesetv.models.Member;
import com.beltaria.burmesetv.models.PlanInfo;
import com.beltaria.burmesetv.models.SubscriptionInfo;
import com.beltaria.burmesetv.notification.OneSignalManager;

import l4.e_2;

import m4.r_2;

import y4.i;

/**
 * Session store for the whole process, held in static fields. Member, plan and subscription are
 * kept as JSON in auth_prefs and mirrored in caches. init must run before any other method,
 * because prefs is null until then.
 */
public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_MEMBER = "member_data";
    private static final String KEY_PLAN = "plan_data";
    private static final String KEY_SUBSCRIPTION = "subscription_data";
    private static final String KEY_TOKEN = "auth_token";
    private static final String PREF_NAME = "auth_prefs";
    private static final l_2 gson = new l_2();
    private static Member cachedMember;
    private static PlanInfo cachedPlan;
    private static SubscriptionInfo cachedSubscription;
    private static SharedPreferences prefs;

    private AuthManager() {
    }

    /**
     * One bad JSON value stops the later reads. Fields read before it stay set, and the rest keep
     * their earlier values. The failure is only logged.
     */
    private final void loadCachedData() {
        try {
            // Load member
            String memberJson = prefs.getString(KEY_MEMBER, null);
            if (memberJson != null) {
                cachedMember = (Member) gson.c(memberJson, Member.class);
            }

            // Load plan
            String planJson = prefs.getString(KEY_PLAN, null);
            if (planJson != null) {
                cachedPlan = (PlanInfo) gson.c(planJson, PlanInfo.class);
            }

            String subJson = prefs.getString(KEY_SUBSCRIPTION, null);
            if (subJson != null) {
                cachedSubscription = (SubscriptionInfo) gson.c(subJson, SubscriptionInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the token and leaves the cached member, so isLoggedIn turns false while
     * getMember still returns data.
     */
    public final void clearToken() {
        prefs.edit().remove(KEY_TOKEN).apply();
    }

    /**
     * Unlike logout, this clears every key in auth_prefs, device_id included, and leaves the push
     * user id in place.
     */
    public final void fullReset() {
        prefs.edit().clear().apply();

        cachedMember = null;
        cachedPlan = null;
        cachedSubscription = null;
    }

    public final String getDeviceId(Context context) {
        return j.i("android_", Settings.Secure.getString(context.getContentResolver(), "android_id"));
    }

    public final String getDeviceModel() {
        String model = Build.MODEL;
        return model;
    }

    public final String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public final String getDeviceOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public final Member getMember() {
        return cachedMember;
    }

    public final PlanInfo getPlan() {
        return cachedPlan;
    }

    public final SubscriptionInfo getSubscription() {
        return cachedSubscription;
    }

    /**
     * This literal is the same key as KEY_TOKEN.
     */
    public final String getToken() {
        return prefs.getString("auth_token", null);
    }

    /**
     * A null subscription gives false. Otherwise the status check must pass and at least one day
     * must remain, so zero days counts as inactive.
     */
    public final boolean hasActiveSubscription() {
        SubscriptionInfo localSub = cachedSubscription;
        if (localSub == null) return false;
        return i.a(localSub.getStatus(), "active") && localSub.getRemainingDays() > 0;
    }

    public final boolean hasToken() {
        CharSequence token = getToken();
        // A null or empty token both count as no token.
        return !(token == null || token.length() == 0);
    }

    public final void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences getPrefs = context.getSharedPreferences("auth_prefs", 0);
        prefs = getPrefs;
        loadCachedData();
    }

    /**
     * Needs both a token and a cached member; a token whose member JSON failed to load is not a
     * login.
     */
    public final boolean isLoggedIn() {
        return hasToken() && cachedMember != null;
    }

    /**
     * A null plan is not premium. Otherwise both the slug check and isFree must say the plan is
     * not free.
     */
    public final boolean isPremium() {
        PlanInfo localPlan = cachedPlan;
        if (localPlan == null) {
            return false;
        }else {
            return !i.a(localPlan.getSlug(), "free") && !localPlan.isFree();
        }
    }

    /**
     * Removes only the four session keys in one edit. A failure to unlink from push is logged, so
     * the local logout still completes.
     */
    public final void logout() {
        prefs.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_MEMBER)
                .remove(KEY_PLAN)
                .remove(KEY_SUBSCRIPTION)
                .apply();

        cachedMember = null;
        cachedPlan = null;
        cachedSubscription = null;

        try {
            OneSignalManager.INSTANCE.removeExternalUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part is saved separately, and a null part removes its stored entry. Push linking
     * happens only with a member, and its errors are logged without undoing the save.
     */
    public final void saveAuthData(
            String token, Member member, PlanInfo plan, SubscriptionInfo subscription) {
        saveToken(token);
        saveMember(member);
        savePlan(plan);
        saveSubscription(subscription);
        if (member != null) {
            try {
                OneSignalManager oneSignalMgr = OneSignalManager.INSTANCE;
                oneSignalMgr.setExternalUserId(String.valueOf(member.getId()));
                String memberType = (subscription != null) ? "premium" : "free";
                oneSignalMgr.setTags(r_2.S(new e_2("member_type", memberType)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cache changes at once, while apply writes to disk in the background.
     */
    public final void saveMember(Member member) {
        cachedMember = member;
        if (member != null) {
            prefs.edit().putString("member_data", gson.g(member)).apply();
        } else {
            prefs.edit().remove(KEY_MEMBER).apply();
        }
    }

    public final void savePlan(PlanInfo plan) {
        cachedPlan = plan;
        if (plan != null) {
            prefs.edit().putString("plan_data", gson.g(plan)).apply();
        } else {
            prefs.edit().remove(KEY_PLAN).apply();
        }
    }

    public final void saveSubscription(SubscriptionInfo subscription) {
        cachedSubscription = subscription;
        if (subscription != null) {
            prefs.edit().putString("subscription_data", gson.g(subscription)).apply();
        } else {
            prefs.edit().remove(KEY_SUBSCRIPTION).apply();
        }
    }

    public final void saveToken(String token) {
        // A null token removes the key, so hasToken then returns false.
        prefs.edit().putString("auth_token", token).apply();
    }

}
