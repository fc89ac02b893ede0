package com.beltaria.burmesetv.api

import android.util.Log
import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.PaymentRequestResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun performRequestPayment(
    planId: Int,
    slipFile: File,
    transactionId: String?,
    notes: String?
): Result<PaymentRequestResponse> {
    return try {
        // Without a stored token no upload is attempted.
        val token = AuthManager.getToken() ?: return Result.failure(Exception("Not logged in"))
        
        val url = "${ApiConfig.BASE_URL}/payment/request"
        
        // The slip part is always labeled image/jpeg, whatever the file's format.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("plan_id", planId.toString())
            .addFormDataPart(
                "slip",
                slipFile.name,
                slipFile.asRequestBody("image/jpeg".toMediaType())
            )
            .apply {
                // Optional fields become form parts only when non-null.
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
        
        Log.d("PaymentAPI", "Response code: ${response.code}")
        Log.d("PaymentAPI", "Response body: $responseBody")
        
        // Checked before parsing because Gson returns null for empty input.
        if (responseBody.isEmpty()) {
            return Result.failure(Exception("Empty response from server"))
        }
        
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
            // A body that is not valid JSON is reported by HTTP code; its text only goes to the
            // log.
            Result.failure(Exception("Server error: ${response.code}"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
