package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Genres defaults to null but servers to an empty list, so servers never needs a null check.
 */
data class Channel(
    @b_2("id") val id: Int,
    @b_2("name") val name: String,
    @b_2("category") val category: String?,
    @b_2("tag") val tag: String?,
    @b_2("country") val country: String?,
    @b_2("genres") val genres: List<String>? = null,
    @b_2("image_url") val imageUrl: String?,
    @b_2("backdrop_image_url") val backdropImageUrl: String?,
    @b_2("description") val description: String?,
    @b_2("is_pro") val isPro: Boolean = false,
    @b_2("is_adult") val isAdult: Boolean = false,
    @b_2("servers") val servers: List<Server> = emptyList()
)
