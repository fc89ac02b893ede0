/*
 * Describes one subscription plan from JSON, with nested features and mostly optional pricing and
 * duration details.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * isPremium and isFree are separate fields, and nothing here keeps the two consistent with each
 * other.
 */
data class PlanInfo(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("features") val features: PlanFeatures?,
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("price") val price: String? = null,
    @SerializedName("duration_days") val durationDays: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("is_free") val isFree: Boolean = true
)
