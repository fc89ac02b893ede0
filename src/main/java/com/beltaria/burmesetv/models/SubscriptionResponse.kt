package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only status is non-null; message and data may be absent and need null checks.
 */
data class SubscriptionResponse(
    @b_2("status") val status: String,
    @b_2("message") val message: String?,
    @b_2("data") val data: SubscriptionData?
)
