package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Dates stay raw strings; remainingDays is stored as given, never computed from them.
 */
data class SubscriptionInfo(
    @b_2("id") val id: Int,
    @b_2("starts_at") val startsAt: String,
    @b_2("expires_at") val expiresAt: String,
    @b_2("remaining_days") val remainingDays: Int,
    @b_2("status") val status: String
)
