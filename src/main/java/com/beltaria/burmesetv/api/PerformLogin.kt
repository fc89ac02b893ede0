package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.models.AuthResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun performLogin(
    email: String,
    password: String,
    deviceId: String,
    deviceName: String?,
    deviceModel: String?,
    deviceOs: String?
): Result<AuthResponse> {
    return try {
        val url = "${ApiConfig.BASE_URL}/auth/login"
        val json = JSONObject().apply {
            put("email", email)
            put("password", password)
            put("device_id", deviceId)
            // Absent device details are left out of the JSON rather than sent as null.
            deviceName?.let { put("device_name", it) }
            deviceModel?.let { put("device_model", it) }
            deviceOs?.let { put("device_os", it) }
        }
        
        val request = Request.Builder()
            .url(url)
            .post(json.toString().toRequestBody(ApiService.JSON_MEDIA_TYPE))
            .build()
        
        val response = ApiService.client.newCall(request).execute()
        // The body is parsed before the status check so the server's message reaches the caller on
        // failures too; a parse error ends in the catch.
        val responseBody = response.body?.string() ?: ""
        val authResponse = ApiService.gson.fromJson(responseBody, AuthResponse::class.java)
        
        if (response.isSuccessful && authResponse.status == "success") {
            Result.success(authResponse)
        } else {
            // 409 maps to DeviceConflictException so callers can tell a session on another device
            // from other failures.
            val error = if (response.code == 409) {
                DeviceConflictException(
                    authResponse.message ?: "Account is logged in on another device",
                    authResponse.errorCode ?: "DEVICE_CONFLICT"
                )
            } else {
                Exception(authResponse.message ?: "Login failed")
            }
            Result.failure(error)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
