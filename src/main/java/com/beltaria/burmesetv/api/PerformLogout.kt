package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.StatusResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun performLogout(): Result<StatusResponse> {
    return try {
        // Without a stored token no request is made.
        val token = AuthManager.getToken() ?: return Result.failure(Exception("No token"))
        val url = "${ApiConfig.BASE_URL}/auth/logout"
        
        // OkHttp needs a body for POST, so an empty one is sent.
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .post("".toRequestBody(ApiService.JSON_MEDIA_TYPE))
            .build()
        
        val response = ApiService.client.newCall(request).execute()
        val responseBody = response.body?.string() ?: ""
        val statusResponse = ApiService.gson.fromJson(responseBody, StatusResponse::class.java)
        
        // Success is returned for any HTTP code; the outcome lies in the parsed StatusResponse.
        Result.success(statusResponse)
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
