package com.beltaria.burmesetv.api

import com.google.gson.reflect.TypeToken
import com.beltaria.burmesetv.models.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun getChannels(): Result<List<Channel>> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/channels/encrypted?api_key=${ApiConfig.API_KEY}"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            // Non-2xx responses fail with the status code, such as "HTTP 403", before the body is
            // read.
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            val json = JSONObject(body)
            // When flagged as encrypted, the list is in "data" and must be decrypted first
            val channels: List<Channel> = if (json.optBoolean("encrypted", false)) {
                // The decrypted text is parsed as a JSON array of channels. A decrypt or parse
                // error becomes a failure.
                val decrypted = CryptoUtils.decrypt(json.optString("data", ""), ApiConfig.ENCRYPTION_KEY)
                ApiService.gson.fromJson(decrypted, object : TypeToken<List<Channel>>() {}.type)
            } else {
                // Unflagged responses are parsed whole, so the body itself must be a JSON array.
                ApiService.gson.fromJson(body, object : TypeToken<List<Channel>>() {}.type)
            }
            Result.success(channels)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
