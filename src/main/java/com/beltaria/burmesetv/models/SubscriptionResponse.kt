/*
 * Gson builds this reply wrapper from JSON; message and data are nullable, so callers must check
 * both.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: SubscriptionData?
)
