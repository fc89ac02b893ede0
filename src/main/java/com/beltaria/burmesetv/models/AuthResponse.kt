package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only status is required; errors maps each key to a list of messages.
 */
data class AuthResponse(
    @b_2("status") val status: String,
    @b_2("message") val message: String?,
    @b_2("data") val data: AuthData?,
    @b_2("error_code") val errorCode: String? = null,
    @b_2("errors") val errors: Map<String, List<String>>? = null
)
