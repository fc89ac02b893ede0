/*
 * Envelope for a payment request reply, whose data field is nullable and may be missing.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class PaymentRequestResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: PaymentRequestData?
)
