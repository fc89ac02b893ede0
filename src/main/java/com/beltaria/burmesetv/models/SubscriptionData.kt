package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * What a redeemed code gave: the subscription as it stands afterwards and its plan.
 */
data class SubscriptionData(
    @SerializedName("subscription") val subscription: SubscriptionInfo?,
    @SerializedName("plan") val plan: PlanInfo?
)
