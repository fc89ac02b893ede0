package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Defaults mark a plan free and non-premium; price is a nullable String, not a number.
 */
data class PlanInfo(
    @b_2("id") val id: Int? = null,
    @b_2("name") val name: String,
    @b_2("slug") val slug: String,
    @b_2("features") val features: PlanFeatures?,
    @b_2("is_premium") val isPremium: Boolean = false,
    @b_2("price") val price: String? = null,
    @b_2("duration_days") val durationDays: Int? = null,
    @b_2("description") val description: String? = null,
    @b_2("is_free") val isFree: Boolean = true
)
