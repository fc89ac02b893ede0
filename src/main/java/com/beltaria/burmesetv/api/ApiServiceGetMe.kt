package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.AuthResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun getMe(): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("No token"))
            val url = "${ApiConfig.BASE_URL}/auth/me"
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .get()
                .build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            // Parsed before the status check so that an error body's message can be surfaced.
            val result = ApiService.gson.fromJson(body, AuthResponse::class.java)
            // Both checks are needed because a 2xx response can still report a status other than
            // "success". The server's message is preferred in the failure.
            if (!resp.isSuccessful || result.status != "success") {
                Result.failure(Exception(result.message ?: "Failed to get user info"))
            } else {
                Result.success(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }
