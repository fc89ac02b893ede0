/*
 * Gson wrapper for the account's payment requests; data is nullable, so it may be null.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class PaymentHistoryResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: List<PaymentHistory>?
)
