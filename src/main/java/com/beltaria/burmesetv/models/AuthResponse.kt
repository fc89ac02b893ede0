/*
 * Gson-mapped authentication reply: status is non-null, data carries an AuthData, and errors maps
 * each key to a list of message strings.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: AuthData?,
    @SerializedName("error_code") val errorCode: String? = null,
    @SerializedName("errors") val errors: Map<String, List<String>>? = null
)
