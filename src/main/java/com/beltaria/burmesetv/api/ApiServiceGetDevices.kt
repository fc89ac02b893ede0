package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.DeviceHistoryResponse
import com.beltaria.burmesetv.models.DeviceSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun getDevices(): Result<List<DeviceSession>?> = withContext(Dispatchers.IO) {
        try {
            // Fails without any network call when no token is stored.
            val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("Not logged in"))
            val url = "${ApiConfig.BASE_URL}/devices"
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, DeviceHistoryResponse::class.java)
            // Only the "data" list is returned. It may be null, which the nullable return type
            // allows.
            Result.success(result.data)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
