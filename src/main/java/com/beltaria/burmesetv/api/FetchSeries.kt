package com.beltaria.burmesetv.api

import com.google.gson.reflect.TypeToken
import com.beltaria.burmesetv.models.Series
import org.json.JSONObject

internal suspend fun fetchSeries(perPage: Int): Result<List<Series>> {
    return try {
        val url = "${ApiConfig.BASE_URL}/series?api_key=${ApiConfig.API_KEY}&per_page=$perPage"
        val request = ApiService.buildAuthenticatedRequest(url)
        // execute() blocks the calling thread until the response arrives.
        val response = ApiService.client.newCall(request).execute()

        // Non-2xx codes fail before the body is read.
        if (!response.isSuccessful) {
            return Result.failure(Exception("HTTP ${response.code}"))
        }

        // A missing body is a failure, but a body without a "data" array yields an empty list.
        val body = response.body?.string() ?: return Result.failure(Exception("Empty response"))
        val root = JSONObject(body)
        val dataArray = root.optJSONArray("data")
        val dataJson = dataArray?.toString() ?: "[]"
        val series = ApiService.gson.fromJson<List<Series>>(dataJson, object : TypeToken<List<Series>>() {}.type)
        Result.success(series)
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
