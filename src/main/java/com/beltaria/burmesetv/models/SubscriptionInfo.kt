/*
 * Gson fills this subscription record from JSON with snake_case keys; the start, expiry and status
 * values stay unparsed strings.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * Non-null types are not enforced by Gson, so a missing key can still leave null here.
 */
data class SubscriptionInfo(
    @SerializedName("id") val id: Int,
    @SerializedName("starts_at") val startsAt: String,
    @SerializedName("expires_at") val expiresAt: String,
    @SerializedName("remaining_days") val remainingDays: Int,
    @SerializedName("status") val status: String
)
