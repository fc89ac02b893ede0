package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only qrCodeUrl and instructions may be null; other fields are required.
 */
data class BankAccount(
    @b_2("id") val id: Int,
    @b_2("bank_name") val bankName: String,
    @b_2("account_name") val accountName: String,
    @b_2("account_number") val accountNumber: String,
    @b_2("qr_code_url") val qrCodeUrl: String?,
    @b_2("instructions") val instructions: String?
)
