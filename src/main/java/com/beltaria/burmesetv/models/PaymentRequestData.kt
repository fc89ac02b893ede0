/*
 * Gson maps a payment request's JSON onto this record, turning snake_case keys such as payment_id
 * and created_at into properties.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class PaymentRequestData(
    @SerializedName("payment_id")
    val paymentId: Int,

    @SerializedName("plan")
    val plan: String,

    @SerializedName("amount")
    val amount: Double,

    @SerializedName("status")
    val status: String,

    @SerializedName("created_at")
    val createdAt: String
)
