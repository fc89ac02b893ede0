/*
 * Reply pairing a status string with a non-null list of bank accounts.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class BankAccountsResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: List<BankAccount>
)
