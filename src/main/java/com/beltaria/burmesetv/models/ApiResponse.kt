/*
 * Gson-mapped reply envelope: the data field is parsed as type T, alongside a status, an error
 * text and two boolean flags.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("status") val status: String?,
    @SerializedName("encrypted") val encrypted: Boolean = false,
    @SerializedName("decrypted") val decrypted: Boolean = false,
    @SerializedName("data") val data: T?,
    @SerializedName("error") val error: String?
)
