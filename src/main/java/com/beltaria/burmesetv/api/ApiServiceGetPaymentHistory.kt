package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.PaymentHistoryItem
import com.beltaria.burmesetv.models.PaymentHistoryResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun getPaymentHistory(): Result<List<PaymentHistoryItem>?> = withContext(Dispatchers.IO) {
        try {
            // Without a stored token this fails immediately with "Not logged in" and sends
            // nothing.
            val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("Not logged in"))
            val url = "${ApiConfig.BASE_URL}/payment/history"
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, PaymentHistoryResponse::class.java)
            // Returns the parsed "data" list, which may be null. Parse errors become failures.
            Result.success(result.data)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
