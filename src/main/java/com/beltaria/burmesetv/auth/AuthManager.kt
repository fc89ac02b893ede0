package com.beltaria.burmesetv.auth

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.beltaria.burmesetv.models.Member
import com.beltaria.burmesetv.models.PlanInfo
import com.beltaria.burmesetv.models.SubscriptionInfo
import com.beltaria.burmesetv.notification.OneSignalManager
import com.google.gson.Gson

/**
 * Session store for the whole process (Java reaches it through INSTANCE). Member, plan and
 * subscription are kept as JSON in auth_prefs and mirrored in caches. init must run before any
 * other method, because prefs is null until then.
 */
object AuthManager {
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_MEMBER = "member_data"
    private const val KEY_PLAN = "plan_data"
    private const val KEY_SUBSCRIPTION = "subscription_data"
    private const val KEY_TOKEN = "auth_token"
    private const val PREF_NAME = "auth_prefs"
    private val gson = Gson()
    private var cachedMember: Member? = null
    private var cachedPlan: PlanInfo? = null
    private var cachedSubscription: SubscriptionInfo? = null
    private lateinit var prefs: SharedPreferences

    /**
     * One bad JSON value stops the later reads. Fields read before it stay set, and the rest keep
     * their earlier values. The failure is only logged.
     */
    private fun loadCachedData() {
        try {
            // Load member
            val memberJson = prefs.getString(KEY_MEMBER, null)
            if (memberJson != null) {
                cachedMember = gson.fromJson(memberJson, Member::class.java)
            }

            // Load plan
            val planJson = prefs.getString(KEY_PLAN, null)
            if (planJson != null) {
                cachedPlan = gson.fromJson(planJson, PlanInfo::class.java)
            }

            val subJson = prefs.getString(KEY_SUBSCRIPTION, null)
            if (subJson != null) {
                cachedSubscription = gson.fromJson(subJson, SubscriptionInfo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes only the token and leaves the cached member, so isLoggedIn turns false while
     * getMember still returns data.
     */
    fun clearToken() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    /**
     * Unlike logout, this clears every key in auth_prefs, device_id included, and leaves the push
     * user id in place.
     */
    fun fullReset() {
        prefs.edit().clear().apply()

        cachedMember = null
        cachedPlan = null
        cachedSubscription = null
    }

    fun getDeviceId(context: Context): String {
        return "android_" + Settings.Secure.getString(context.contentResolver, "android_id")
    }

    fun getDeviceModel(): String {
        val model = Build.MODEL
        return model
    }

    fun getDeviceName(): String {
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    fun getDeviceOS(): String {
        return "Android " + Build.VERSION.RELEASE
    }

    fun getMember(): Member? {
        return cachedMember
    }

    fun getPlan(): PlanInfo? {
        return cachedPlan
    }

    fun getSubscription(): SubscriptionInfo? {
        return cachedSubscription
    }

    /**
     * This literal is the same key as KEY_TOKEN.
     */
    fun getToken(): String? {
        return prefs.getString("auth_token", null)
    }

    /**
     * A null subscription gives false. Otherwise the status check must pass and at least one day
     * must remain, so zero days counts as inactive.
     */
    fun hasActiveSubscription(): Boolean {
        val localSub = cachedSubscription ?: return false
        return localSub.status == "active" && localSub.remainingDays > 0
    }

    fun hasToken(): Boolean {
        val token: CharSequence? = getToken()
        // A null or empty token both count as no token.
        return !(token == null || token.length == 0)
    }

    fun init(context: Context) {
        // Mode 0 is Context.MODE_PRIVATE.
        val getPrefs = context.getSharedPreferences("auth_prefs", 0)
        prefs = getPrefs
        loadCachedData()
    }

    /**
     * Needs both a token and a cached member; a token whose member JSON failed to load is not a
     * login.
     */
    fun isLoggedIn(): Boolean {
        return hasToken() && cachedMember != null
    }

    /**
     * A null plan is not premium. Otherwise both the slug check and isFree must say the plan is
     * not free.
     */
    fun isPremium(): Boolean {
        val localPlan = cachedPlan
        if (localPlan == null) {
            return false
        } else {
            return localPlan.slug != "free" && !localPlan.isFree
        }
    }

    /**
     * Removes only the four session keys in one edit. A failure to unlink from push is logged, so
     * the local logout still completes.
     */
    fun logout() {
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_MEMBER)
            .remove(KEY_PLAN)
            .remove(KEY_SUBSCRIPTION)
            .apply()

        cachedMember = null
        cachedPlan = null
        cachedSubscription = null

        try {
            OneSignalManager.INSTANCE.removeExternalUserId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each part is saved separately, and a null part removes its stored entry. Push linking
     * happens only with a member, and its errors are logged without undoing the save.
     */
    fun saveAuthData(
        token: String?, member: Member?, plan: PlanInfo?, subscription: SubscriptionInfo?) {
        saveToken(token)
        saveMember(member)
        savePlan(plan)
        saveSubscription(subscription)
        if (member != null) {
            try {
                val oneSignalMgr = OneSignalManager.INSTANCE
                oneSignalMgr.setExternalUserId(member.id.toString())
                val memberType = if (subscription != null) "premium" else "free"
                oneSignalMgr.setTags(mapOf("member_type" to memberType))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The cache changes at once, while apply writes to disk in the background.
     */
    fun saveMember(member: Member?) {
        cachedMember = member
        if (member != null) {
            prefs.edit().putString("member_data", gson.toJson(member)).apply()
        } else {
            prefs.edit().remove(KEY_MEMBER).apply()
        }
    }

    fun savePlan(plan: PlanInfo?) {
        cachedPlan = plan
        if (plan != null) {
            prefs.edit().putString("plan_data", gson.toJson(plan)).apply()
        } else {
            prefs.edit().remove(KEY_PLAN).apply()
        }
    }

    fun saveSubscription(subscription: SubscriptionInfo?) {
        cachedSubscription = subscription
        if (subscription != null) {
            prefs.edit().putString("subscription_data", gson.toJson(subscription)).apply()
        } else {
            prefs.edit().remove(KEY_SUBSCRIPTION).apply()
        }
    }

    fun saveToken(token: String?) {
        // A null token removes the key, so hasToken then returns false.
        prefs.edit().putString("auth_token", token).apply()
    }
}
