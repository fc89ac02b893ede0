package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field except the two flags is nullable; both flags default to false.
 */
data class ApiResponse<T>(
    @b_2("status") val status: String?,
    @b_2("encrypted") val encrypted: Boolean = false,
    @b_2("decrypted") val decrypted: Boolean = false,
    @b_2("data") val data: T?,
    @b_2("error") val error: String?
)
