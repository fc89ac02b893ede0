package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * data is nullable, so callers must handle a response carrying only status and message.
 */
data class PaymentRequestResponse(
    @b_2("status") val status: String,
    @b_2("message") val message: String,
    @b_2("data") val data: PaymentRequestData?
)
