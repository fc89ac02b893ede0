package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.models.BankAccount
import com.beltaria.burmesetv.models.BankAccountsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Runs the blocking OkHttp call on the IO dispatcher. Any exception is printed and returned as a
 * failure rather than thrown.
 */
suspend fun getBankAccounts(): Result<List<BankAccount>?> = withContext(Dispatchers.IO) {
    try {
        val url = "${ApiConfig.BASE_URL}/bank-accounts"
        val request = Request.Builder().url(url).build()
        val resp = ApiService.client.newCall(request).execute()
        val body = resp.body?.string() ?: ""
        val result = ApiService.gson.fromJson(body, BankAccountsResponse::class.java)
        Result.success(result.data)
    } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
}
