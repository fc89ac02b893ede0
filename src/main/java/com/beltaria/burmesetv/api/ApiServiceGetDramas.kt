package com.beltaria.burmesetv.api

import com.google.gson.reflect.TypeToken
import com.beltaria.burmesetv.models.Drama
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun getDramas(): Result<List<Drama>> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/dramas?api_key=${ApiConfig.API_KEY}"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            // Non-2xx statuses fail with the code, such as "HTTP 500".
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            // Only the "data" array is used. If it is absent or not an array, an empty list is
            // returned instead of a failure.
            val dataStr = JSONObject(body).optJSONArray("data")?.toString() ?: "[]"
            val dramas: List<Drama> = ApiService.gson.fromJson(dataStr, object : TypeToken<List<Drama>>() {}.type)
            Result.success(dramas)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
