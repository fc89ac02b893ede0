package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.SubscriptionResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun performRedeemCode(code: String): Result<SubscriptionResponse> {
    return try {
        // Without a stored token the call fails at once and no request is sent.
        val token = AuthManager.getToken() ?: return Result.failure(Exception("Not logged in"))
        
        val url = "${ApiConfig.BASE_URL}/subscription/redeem"
        val json = JSONObject().apply {
            put("code", code)
        }
        
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .post(json.toString().toRequestBody(ApiService.JSON_MEDIA_TYPE))
            .build()
        
        val response = ApiService.client.newCall(request).execute()
        val responseBody = response.body?.string() ?: ""
        val subResponse = ApiService.gson.fromJson(responseBody, SubscriptionResponse::class.java)
        
        // Both a 2xx code and status "success" are required; otherwise the server's message, or a
        // default, becomes the failure.
        if (response.isSuccessful && subResponse.status == "success") {
            Result.success(subResponse)
        } else {
            Result.failure(Exception(subResponse.message ?: "Failed to redeem code"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
