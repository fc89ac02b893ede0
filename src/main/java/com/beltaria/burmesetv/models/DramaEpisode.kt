package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * link is encrypted. isPro marks a premium episode; requiresPremium is set by the server when
 * the caller may not watch it (and the link is then empty).
 */
data class DramaEpisode(
    @SerializedName("episode_number") val episodeNumber: Int,
    @SerializedName("link") val link: String?,
    @SerializedName("is_pro") val isPro: Boolean = false,
    @SerializedName("requires_premium") val requiresPremium: Boolean = false
)
