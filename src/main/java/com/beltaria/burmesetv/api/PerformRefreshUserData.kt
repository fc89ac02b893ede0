package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.models.Member
import com.beltaria.burmesetv.models.Subscription

internal suspend fun performRefreshUserData(): Result<Triple<Member?, com.beltaria.burmesetv.models.Plan?, Subscription?>> {
    return try {
        val meResult = ApiService.getMe()
        // Failures from getMe pass through unchanged; a missing data object yields three nulls.
        meResult.map { meResponse ->
            Triple(meResponse.data?.member, meResponse.data?.plan, meResponse.data?.subscription)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
