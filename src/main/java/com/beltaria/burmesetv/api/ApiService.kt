package com.beltaria.burmesetv.api

import com.google.gson.Gson
import com.beltaria.burmesetv.auth.AuthManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object ApiService {
    /**
     * One shared client for every call, so its connection pool is reused. The connect and read
     * timeouts are 30 seconds each.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    // Every remote call runs on the IO dispatcher and reports failures through Result
    suspend fun getBankAccounts(): Result<String> = withContext(Dispatchers.IO) {
        // A 4xx or 5xx reply still succeeds here, because OkHttp's execute() only throws on I/O
        // failure; callers must inspect the returned body. A reply without a body yields an empty
        // string.
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/bank-accounts")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getChannels(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/channels")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getDevices(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/devices")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getDramas(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/dramas")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getMatches(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/matches")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getMe(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/me")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getMovies(limit: Int = 20): Result<String> = withContext(Dispatchers.IO) {
        // Example: the default limit gives /movies?limit=20.
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/movies?limit=$limit")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getPaymentHistory(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/payments")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getPlans(): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/plans")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun getSeries(limit: Int = 20): Result<String> = withContext(Dispatchers.IO) {
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/series?limit=$limit")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun login(email: String?, password: String?, name: String?, deviceId: String?, deviceName: String?, deviceOs: String?): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // By default Gson leaves map entries with null values out of the JSON, so a null
            // argument drops that key rather than sending null.
            val json = gson.toJson(
                mapOf(
                    "email" to email,
                    "password" to password,
                    "name" to name,
                    "device_id" to deviceId,
                    "device_name" to deviceName,
                    "device_os" to deviceOs
                )
            )
            // Login and register are built without buildAuthenticatedRequest, so no bearer token
            // is attached.
            val request = Request.Builder()
                .url("${ApiConfig.BASE_URL}/login")
                .post(json.toRequestBody(JSON_MEDIA_TYPE))
                .build()
            client.newCall(request).execute().use { it.body?.string().orEmpty() }
        }
    }
    suspend fun logout(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // OkHttp's post() needs a body, so an empty JSON object is sent. newBuilder() keeps
            // the Authorization header while switching to POST.
            val request = buildAuthenticatedRequest("${ApiConfig.BASE_URL}/logout").newBuilder()
                .post("{}".toRequestBody(JSON_MEDIA_TYPE))
                .build()
            client.newCall(request).execute().use { it.body?.string().orEmpty() }
        }
    }
    suspend fun redeemCode(code: String?): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val json = gson.toJson(mapOf("code" to code))
            val request = buildAuthenticatedRequest("${ApiConfig.BASE_URL}/redeem").newBuilder()
                .post(json.toRequestBody(JSON_MEDIA_TYPE))
                .build()
            client.newCall(request).execute().use { it.body?.string().orEmpty() }
        }
    }
    suspend fun refreshUserData(): Result<String> = withContext(Dispatchers.IO) {
        // Same endpoint as getMe.
        runCatching { client.newCall(buildAuthenticatedRequest("${ApiConfig.BASE_URL}/me")).execute().use { it.body?.string().orEmpty() } }
    }
    suspend fun register(name: String?, email: String?, password: String?, mobile: String?, deviceId: String?, deviceName: String?, deviceOs: String?): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val json = gson.toJson(
                mapOf(
                    "name" to name,
                    "email" to email,
                    "password" to password,
                    "mobile" to mobile,
                    "device_id" to deviceId,
                    "device_name" to deviceName,
                    "device_os" to deviceOs
                )
            )
            val request = Request.Builder()
                .url("${ApiConfig.BASE_URL}/register")
                .post(json.toRequestBody(JSON_MEDIA_TYPE))
                .build()
            client.newCall(request).execute().use { it.body?.string().orEmpty() }
        }
    }
    suspend fun requestPayment(planId: Int, slip: File?, bank: String?, name: String?): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val bodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("plan_id", planId.toString())
                .addFormDataPart("bank", bank.orEmpty())
                .addFormDataPart("name", name.orEmpty())
            // The slip part is optional; without a file, only plan_id, bank and name are posted.
            if (slip != null) {
                bodyBuilder.addFormDataPart("slip", slip.name, slip.asRequestBody("image/*".toMediaType()))
            }
            val request = buildAuthenticatedRequest("${ApiConfig.BASE_URL}/payments").newBuilder()
                .post(bodyBuilder.build())
                .build()
            client.newCall(request).execute().use { it.body?.string().orEmpty() }
        }
    }

    // Adds the bearer token when the user is signed in
    private fun buildAuthenticatedRequest(url: String): Request {
        val builder = Request.Builder().url(url)
        // The token is read on every call, so a sign-in or sign-out takes effect on the next
        // request. With no token, the request goes out without the header.
        val token = AuthManager.token
        if (token != null) {
            builder.addHeader("Authorization", "Bearer $token")
        }
        return builder.build()
    }

    // Utility Decryption Wrapper; falls back to the input when decryption fails
    fun decryptLink(encryptedLink: String): String {
        return try {
            // Any exception from decrypt returns the input unchanged, so callers cannot tell a
            // failed decryption from a plain link.
            decrypt(encryptedLink, ApiConfig.ENCRYPTION_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
            encryptedLink
        }
    }
}
