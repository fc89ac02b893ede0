package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * The signed-in account; AuthManager keeps it as JSON between starts.
 */
data class Member(
    @SerializedName("id") val id: Int,
    @SerializedName("email") val email: String?
)
