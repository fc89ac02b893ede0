package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * All five parts are nullable, so each must be checked before use.
 */
data class AuthData(
    @b_2("member") val member: Member?,
    @b_2("device") val device: DeviceInfo?,
    @b_2("subscription") val subscription: SubscriptionInfo?,
    @b_2("plan") val plan: PlanInfo?,
    @b_2("token") val token: String?
)
