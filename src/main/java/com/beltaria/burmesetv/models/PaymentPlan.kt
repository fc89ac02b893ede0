package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Identifies a plan by id, name and slug; none has a default, so every field must be supplied.
 */
data class PaymentPlan(
    @b_2("id") val id: Int,
    @b_2("name") val name: String,
    @b_2("slug") val slug: String
)
