/*
 * Authentication payload bundling member, device, subscription and plan records with a token
 * string; each part is nullable.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("member") val member: Member?,
    @SerializedName("device") val device: DeviceInfo?,
    @SerializedName("subscription") val subscription: SubscriptionInfo?,
    @SerializedName("plan") val plan: PlanInfo?,
    @SerializedName("token") val token: String?
)
