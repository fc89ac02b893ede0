package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is a Double, so decimal values such as 0.1 are not stored exactly.
 */
data class PaymentRequestData(
    @b_2("payment_id")
    val paymentId: Int,

    @b_2("plan")
    val plan: String,

    @b_2("amount")
    val amount: Double,

    @b_2("status")
    val status: String,

    @b_2("created_at")
    val createdAt: String
)
