/*
 * Gson-mapped payment plan record with a numeric id, name and slug.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class PaymentPlan(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String
)
