package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike PaymentRequestResponse, data is non-null; no plans means an empty list.
 */
data class PlansResponse(
    @b_2("status") val status: String,
    @b_2("data") val data: List<PlanInfo>
)
