/*
 * Describes one bank account by numeric id, bank name, holder name and account number, with an
 * optional QR code URL and an optional instructions text.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class BankAccount(
    @SerializedName("id") val id: Int,
    @SerializedName("bank_name") val bankName: String,
    @SerializedName("account_name") val accountName: String,
    @SerializedName("account_number") val accountNumber: String,
    @SerializedName("qr_code_url") val qrCodeUrl: String?,
    @SerializedName("instructions") val instructions: String?
)
