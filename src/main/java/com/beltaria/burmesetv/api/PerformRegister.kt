package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.models.AuthResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun performRegister(
    email: String,
    password: String,
    name: String?,
    deviceId: String,
    deviceName: String?,
    deviceModel: String?,
    deviceOs: String?
): Result<AuthResponse> {
    return try {
        val url = "${ApiConfig.BASE_URL}/auth/register"
        val json = JSONObject().apply {
            put("email", email)
            put("password", password)
            // Null optional fields, including name, are omitted from the JSON.
            name?.let { put("name", it) }
            put("device_id", deviceId)
            deviceName?.let { put("device_name", it) }
            deviceModel?.let { put("device_model", it) }
            deviceOs?.let { put("device_os", it) }
        }
        
        val request = Request.Builder()
            .url(url)
            .post(json.toString().toRequestBody(ApiService.JSON_MEDIA_TYPE))
            .build()
        
        val response = ApiService.client.newCall(request).execute()
        val responseBody = response.body?.string() ?: ""
        val authResponse = ApiService.gson.fromJson(responseBody, AuthResponse::class.java)
        
        // Success needs both a 2xx code and status "success".
        if (response.isSuccessful && authResponse.status == "success") {
            Result.success(authResponse)
        } else {
            // No status code gets special handling here; every failure is a plain Exception
            // carrying the server's message or a default.
            Result.failure(Exception(authResponse.message ?: "Registration failed"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
