package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * One payment request of the account, as the history screen lists it.
 */
data class PaymentHistory(
    @SerializedName("id") val id: Int,
    @SerializedName("plan") val plan: PaymentPlan?,
    @SerializedName("amount") val amount: Double,
    @SerializedName("status") val status: String,
    @SerializedName("transaction_id") val transactionId: String?,
    @SerializedName("admin_notes") val adminNotes: String?,
    @SerializedName("created_at") val createdAt: String
)
