package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike ApiResponse, both fields are non-null here, though data may be empty.
 */
data class BankAccountsResponse(
    @b_2("status") val status: String,
    @b_2("data") val data: List<BankAccount>
)
