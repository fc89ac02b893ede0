/*
 * Generic server reply carrying a status string and an optional message.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?
)
