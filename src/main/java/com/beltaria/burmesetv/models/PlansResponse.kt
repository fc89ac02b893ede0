/*
 * Envelope pairing a status string with the list of offered plans.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class PlansResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: List<PlanInfo>
)
