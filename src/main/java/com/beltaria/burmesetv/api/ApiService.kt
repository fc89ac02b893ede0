/*
 * ApiService is a singleton that calls the backend REST endpoints under ApiConfig.BASE_URL through
 * one shared OkHttp client and one Gson instance. Each suspend method builds a Request, runs it
 * synchronously on Dispatchers.IO, reads the body as a string and parses it with Gson, sometimes
 * pulling out the "data" array with org.json first. Failures come back as Result.failure instead
 * of being thrown. Account calls read the token from AuthManager and fail early without one, while
 * catalogue calls go through buildAuthenticatedRequest, which adds the token only when present.
 * Channel and match lists may arrive encrypted and are decrypted with CryptoUtils and
 * ApiConfig.ENCRYPTION_KEY, and decryptLink applies the same decryption to single strings.
 */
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
import android.util.Log
import com.beltaria.burmesetv.models.AuthResponse
import com.beltaria.burmesetv.models.BankAccount
import com.beltaria.burmesetv.models.BankAccountsResponse
import com.beltaria.burmesetv.models.Channel
import com.beltaria.burmesetv.models.DeviceHistoryResponse
import com.beltaria.burmesetv.models.Drama
import com.beltaria.burmesetv.models.Match
import com.beltaria.burmesetv.models.Member
import com.beltaria.burmesetv.models.Movie
import com.beltaria.burmesetv.models.PaymentHistoryResponse
import com.beltaria.burmesetv.models.PaymentRequestResponse
import com.beltaria.burmesetv.models.PlansResponse
import com.beltaria.burmesetv.models.Series
import com.beltaria.burmesetv.models.StatusResponse
import com.beltaria.burmesetv.models.SubscriptionResponse
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import com.beltaria.burmesetv.models.DeviceHistory
import com.beltaria.burmesetv.models.PaymentHistory
import com.beltaria.burmesetv.models.PlanInfo
import com.beltaria.burmesetv.models.SubscriptionInfo
import com.beltaria.burmesetv.api.CryptoUtils.decrypt

object ApiService {
    /**
     * Every method shares this one client, so OkHttp reuses its connection pool across calls. A
     * connect or read that stalls past 30 seconds throws, and each method's catch turns that into
     * Result.failure.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    /**
     * Default Gson configuration: response models are filled by field name or their own
     * annotations, and absent fields stay null.
     */
    private val gson = Gson()
    /**
     * Content type for the JSON bodies sent by login, register, redeemCode and logout.
     */
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    // Every remote call runs on the IO dispatcher and reports failures through Result
suspend fun getBankAccounts(): Result<List<BankAccount>> = withContext(Dispatchers.IO) {
    try {
        val url = "${ApiConfig.BASE_URL}/bank-accounts"
        val request = Request.Builder().url(url).build()
        // execute() blocks the thread, which is why every method runs inside
        // withContext(Dispatchers.IO).
        val resp = ApiService.client.newCall(request).execute()
        val body = resp.body?.string() ?: ""
        val result = ApiService.gson.fromJson(body, BankAccountsResponse::class.java)
        Result.success(result.data)
    } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
}
suspend fun getChannels(): Result<List<Channel>> = withContext(Dispatchers.IO) {
        try {
            // The API key travels as a query parameter, and the bearer token is added only when
            // the user is signed in.
            val url = "${ApiConfig.BASE_URL}/channels/encrypted?api_key=${ApiConfig.API_KEY}"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            // A non-2xx status stops before any parsing: a 404 becomes a failure with the message
            // "HTTP 404".
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            val json = JSONObject(body)
            // When flagged as encrypted, the list is in "data" and must be decrypted first
            val channels: List<Channel> = if (json.optBoolean("encrypted", false)) {
                // org.json returns an empty string when "data" is absent. Any exception from
                // CryptoUtils.decrypt or from parsing its output is caught below and becomes a
                // failure.
                val decrypted = CryptoUtils.decrypt(json.optString("data", ""), ApiConfig.ENCRYPTION_KEY)
                ApiService.gson.fromJson(decrypted, object : TypeToken<List<Channel>>() {}.type)
            } else {
                // Unflagged responses carry the plain list in "data".
                ApiService.gson.fromJson(json.optString("data", "[]"), object : TypeToken<List<Channel>>() {}.type)
            }
            Result.success(channels)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
suspend fun getDevices(): Result<List<DeviceHistory>> = withContext(Dispatchers.IO) {
        try {
            // Without a stored token this returns at once and no request is sent.
            val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("Not logged in"))
            val url = "${ApiConfig.BASE_URL}/devices"
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .build()
            val resp = ApiService.client.newCall(request).execute()
            // The status code is not checked; a missing body is read as an empty string, which
            // Gson turns into null, and dereferencing that is caught as a failure.
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, DeviceHistoryResponse::class.java)
            // Only the "data" list is returned; an answer without one gives an empty list.
            Result.success(result.data ?: emptyList())
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
suspend fun getDramas(): Result<List<Drama>> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/dramas?api_key=${ApiConfig.API_KEY}"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            // optJSONArray returns null when "data" is missing or is not an array, so the "[]"
            // fallback gives an empty list instead of a failure.
            val dataStr = JSONObject(body).optJSONArray("data")?.toString() ?: "[]"
            val dramas: List<Drama> = ApiService.gson.fromJson(dataStr, object : TypeToken<List<Drama>>() {}.type)
            Result.success(dramas)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
suspend fun getMatches(): Result<List<Match>> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/matches/encrypted?api_key=${ApiConfig.API_KEY}"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            val json = JSONObject(body)
            // When flagged as encrypted, the list is in "data" and must be decrypted first
            val matches: List<Match> = if (json.optBoolean("encrypted", false)) {
                val decrypted = CryptoUtils.decrypt(json.optString("data", ""), ApiConfig.ENCRYPTION_KEY)
                ApiService.gson.fromJson(decrypted, object : TypeToken<List<Match>>() {}.type)
            } else {
                // Unflagged responses carry the plain list of matches in "data".
                ApiService.gson.fromJson(json.optString("data", "[]"), object : TypeToken<List<Match>>() {}.type)
            }
            Result.success(matches)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
/**
 * Returns the whole AuthResponse; refreshUserData builds on this call.
 */
suspend fun getMe(): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("No token"))
            val url = "${ApiConfig.BASE_URL}/auth/me"
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .get()
                .build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, AuthResponse::class.java)
            // Both a 2xx status and status "success" are required. A 401 answered with
            // {"status":"error","message":"Token expired"} yields a failure carrying "Token
            // expired", and the fixed text is used only when the server sends no message.
            if (!resp.isSuccessful || result.status != "success") {
                Result.failure(Exception(result.message ?: "Failed to get user info"))
            } else {
                Result.success(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }
suspend fun getMovies(perPage: Int = 20): Result<List<Movie>> = withContext(Dispatchers.IO) {
        try {
            // perPage is placed into the query unchanged; the default asks for 20 movies per page.
            val url = "${ApiConfig.BASE_URL}/movies?api_key=${ApiConfig.API_KEY}&per_page=$perPage"
            val resp = ApiService.client.newCall(ApiService.buildAuthenticatedRequest(url)).execute()
            if (!resp.isSuccessful) return@withContext Result.failure(Exception("HTTP ${resp.code}"))
            val body = resp.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
            val dataStr = JSONObject(body).optJSONArray("data")?.toString() ?: "[]"
            val movies: List<Movie> = ApiService.gson.fromJson(dataStr, object : TypeToken<List<Movie>>() {}.type)
            Result.success(movies)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
suspend fun getPaymentHistory(): Result<List<PaymentHistory>> = withContext(Dispatchers.IO) {
        try {
            val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("Not logged in"))
            val url = "${ApiConfig.BASE_URL}/payment/history"
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, PaymentHistoryResponse::class.java)
            // Returns the parsed "data" list, empty when absent. Parse errors become failures.
            Result.success(result.data ?: emptyList())
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
/**
 * A public endpoint: no token and no API key are sent, and the HTTP status is not checked before
 * parsing.
 */
suspend fun getPlans(): Result<List<PlanInfo>> = withContext(Dispatchers.IO) {
        try {
            val url = "${ApiConfig.BASE_URL}/plans"
            val request = Request.Builder().url(url).build()
            val resp = ApiService.client.newCall(request).execute()
            val body = resp.body?.string() ?: ""
            val result = ApiService.gson.fromJson(body, PlansResponse::class.java)
            Result.success(result.data)
        } catch (e: Exception) { e.printStackTrace(); Result.failure(e) }
    }
suspend fun getSeries(perPage: Int = 20): Result<List<Series>> = withContext(Dispatchers.IO) {
    try {
        val url = "${ApiConfig.BASE_URL}/series?api_key=${ApiConfig.API_KEY}&per_page=$perPage"
        val request = ApiService.buildAuthenticatedRequest(url)
        val response = ApiService.client.newCall(request).execute()

        if (!response.isSuccessful) {
            return@withContext Result.failure(Exception("HTTP ${response.code}"))
        }

        // A missing body fails with "Empty response" instead of being parsed.
        val body = response.body?.string() ?: return@withContext Result.failure(Exception("Empty response"))
        val root = JSONObject(body)
        val dataArray = root.optJSONArray("data")
        val dataJson = dataArray?.toString() ?: "[]"
        // The explicit type argument and TypeToken let Gson build a List<Series> and not a list of
        // generic maps.
        val series = ApiService.gson.fromJson<List<Series>>(dataJson, object : TypeToken<List<Series>>() {}.type)
        Result.success(series)
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
/**
 * The server decides success; this method only packages the device details and maps its answer
 * into a Result.
 */
suspend fun login(
    email: String,
    password: String,
    deviceId: String,
    deviceName: String?,
    deviceModel: String?,
    deviceOs: String?
): Result<AuthResponse> = withContext(Dispatchers.IO) {
    try {
        val url = "${ApiConfig.BASE_URL}/auth/login"
        // Email, password and device_id are always sent; the three optional device fields are
        // added only when non-null, so absent ones are left out of the JSON instead of being sent
        // as null.
        val json = JSONObject().apply {
            put("email", email)
            put("password", password)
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
        // A body that is not JSON throws here and goes straight to the outer catch, so the 409
        // mapping below applies only when the server answers with parseable JSON.
        val authResponse = ApiService.gson.fromJson(responseBody, AuthResponse::class.java)
        
        if (response.isSuccessful && authResponse.status == "success") {
            Result.success(authResponse)
        } else {
            // HTTP 409 is turned into a DeviceConflictException so callers can tell a device
            // conflict apart from other login failures. Its message and error code fall back to
            // fixed defaults when the server leaves them out.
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
suspend fun logout(): Result<StatusResponse> = withContext(Dispatchers.IO) {
    try {
        // Without a token no request is made, so a caller clearing local state must not depend on
        // this succeeding.
        val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("No token"))
        val url = "${ApiConfig.BASE_URL}/auth/logout"
        
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .post("".toRequestBody(ApiService.JSON_MEDIA_TYPE))
            .build()
        
        val response = ApiService.client.newCall(request).execute()
        val responseBody = response.body?.string() ?: ""
        val statusResponse = ApiService.gson.fromJson(responseBody, StatusResponse::class.java)
        
        // Any HTTP status whose body parses is returned as success, so callers must read the
        // StatusResponse itself to learn the outcome.
        Result.success(statusResponse)
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
suspend fun redeemCode(code: String): Result<SubscriptionResponse> = withContext(Dispatchers.IO) {
    try {
        val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("Not logged in"))
        
        val url = "${ApiConfig.BASE_URL}/subscription/redeem"
        val json = JSONObject().apply {
            // The code is sent exactly as given, with no trimming or case change.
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
        
        // As with getMe, a 2xx status and status "success" are both needed before the
        // SubscriptionResponse is returned.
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
/**
 * No withContext here, because getMe already switches to the IO dispatcher.
 */
suspend fun refreshUserData(): Result<Triple<Member?, PlanInfo?, SubscriptionInfo?>> {
    return try {
        val meResult = ApiService.getMe()
        // map passes a failure from getMe through unchanged. On success, each Triple element is
        // null when the response has no data block or lacks that part.
        meResult.map { meResponse ->
            Triple(meResponse.data?.member, meResponse.data?.plan, meResponse.data?.subscription)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
/**
 * Follows the same steps as login, with an optional display name added, but every rejection, a 409
 * included, becomes a plain Exception.
 */
suspend fun register(
    email: String,
    password: String,
    name: String?,
    deviceId: String,
    deviceName: String?,
    deviceModel: String?,
    deviceOs: String?
): Result<AuthResponse> = withContext(Dispatchers.IO) {
    try {
        val url = "${ApiConfig.BASE_URL}/auth/register"
        val json = JSONObject().apply {
            put("email", email)
            put("password", password)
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
        
        if (response.isSuccessful && authResponse.status == "success") {
            Result.success(authResponse)
        } else {
            Result.failure(Exception(authResponse.message ?: "Registration failed"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
suspend fun requestPayment(
    planId: Int,
    slipFile: File,
    transactionId: String?,
    notes: String?
): Result<PaymentRequestResponse> = withContext(Dispatchers.IO) {
    try {
        val token = AuthManager.getToken() ?: return@withContext Result.failure(Exception("Not logged in"))
        
        val url = "${ApiConfig.BASE_URL}/payment/request"
        
        // A multipart form holding plan_id, the slip file and the optional transaction_id and
        // notes parts, which are added only when non-null.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("plan_id", planId.toString())
            .addFormDataPart(
                "slip",
                slipFile.name,
                slipFile.asRequestBody("image/jpeg".toMediaType())
            )
            .apply {
                transactionId?.let { addFormDataPart("transaction_id", it) }
                notes?.let { addFormDataPart("notes", it) }
            }
            .build()
        
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .post(multipartBody)
            .build()
        
        val response = ApiService.client.newCall(request).execute()
        val responseBody = response.body?.string() ?: ""
        
        // The status code and raw body are logged at debug level under the tag "PaymentAPI".
        Log.d("PaymentAPI", "Response code: ${response.code}")
        Log.d("PaymentAPI", "Response body: $responseBody")
        
        // An empty body fails with a distinct message before Gson is reached.
        if (responseBody.isEmpty()) {
            return@withContext Result.failure(Exception("Empty response from server"))
        }
        
        // Inner try so a body that is not JSON, such as an HTML error page, is reported by HTTP
        // code: a 500 page becomes "Server error: 500" and not a Gson message.
        try {
            val paymentResponse = ApiService.gson.fromJson(
                responseBody,
                PaymentRequestResponse::class.java
            )
            
            // Gson yields null for a literal "null" body; that counts as a plain failure
            if (response.isSuccessful && paymentResponse?.status == "success") {
                Result.success(paymentResponse)
            } else {
                Result.failure(Exception(paymentResponse?.message ?: "Payment request failed"))
            }
        } catch (jsonException: Exception) {
            Log.e("PaymentAPI", "JSON parse error: $responseBody", jsonException)
            Result.failure(Exception("Server error: ${response.code}"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}


    // Adds the bearer token when the user is signed in
    private fun buildAuthenticatedRequest(url: String): Request {
        val builder = Request.Builder().url(url)
        // The token is read on every call, so a login or logout takes effect on the next request;
        // without a token the request is still sent, only anonymously.
        val token = AuthManager.getToken()
        if (token != null) {
            builder.addHeader("Authorization", "Bearer $token")
        }
        return builder.build()
    }

    // Utility Decryption Wrapper; falls back to the input when decryption fails
    fun decryptLink(encryptedLink: String): String {
        return try {
            // Uses the same key as the encrypted channel and match lists. Because the input is
            // returned on failure, callers get the same string back for plain and undecryptable
            // links.
            decrypt(encryptedLink, ApiConfig.ENCRYPTION_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
            encryptedLink
        }
    }
}
