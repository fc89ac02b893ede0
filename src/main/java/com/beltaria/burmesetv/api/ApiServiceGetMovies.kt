package com.beltaria.burmesetv.api

import com.google.gson.reflect.TypeToken
import com.beltaria.burmesetv.models.Movie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun getMovies(perPage: Int): Result<List<Movie>> = withContext(Dispatchers.IO) {
        try {
            // perPage goes into the query as per_page without validation.
            val url = "${ApiConfig.BASE_URL}/movies?api_key=${ApiConfig.API_KEY}&per_page=$perPage"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            // Non-2xx statuses fail with "HTTP" followed by the code.
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            // An absent or non-array "data" yields an empty list rather than a failure.
            val dataStr = JSONObject(body).optJSONArray("data")?.toString() ?: "[]"
            val movies: List<Movie> = ApiService.gson.fromJson(dataStr, object : TypeToken<List<Movie>>() {}.type)
            Result.success(movies)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
