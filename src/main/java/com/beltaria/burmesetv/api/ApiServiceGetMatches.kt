package com.beltaria.burmesetv.api

import com.google.gson.reflect.TypeToken
import com.beltaria.burmesetv.models.Match
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun getMatches(): Result<List<Match>> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/matches/encrypted?api_key=${ApiConfig.API_KEY}"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            // Non-2xx responses fail with the status code, such as "HTTP 404", before the body is
            // read.
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            val json = JSONObject(body)
            // When flagged as encrypted, the list is in "data" and must be decrypted first
            val matches: List<Match> = if (json.optBoolean("encrypted", false)) {
                // Decryption uses the shared ENCRYPTION_KEY.
                val decrypted = CryptoUtils.decrypt(json.optString("data", ""), ApiConfig.ENCRYPTION_KEY)
                ApiService.gson.fromJson(decrypted, object : TypeToken<List<Match>>() {}.type)
            } else {
                // Unflagged responses are parsed whole, so the body itself must be a JSON array of
                // matches.
                ApiService.gson.fromJson(body, object : TypeToken<List<Match>>() {}.type)
            }
            Result.success(matches)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
