package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.models.Plan
import com.beltaria.burmesetv.models.PlansResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun getPlans(): Result<List<Plan>?> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/plans"
            // No Authorization header is added, so plans are fetched without a token.
            val request = Request.Builder().url(url).build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, PlansResponse::class.java)
            // The "data" field may be null.
            Result.success(result.data)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
