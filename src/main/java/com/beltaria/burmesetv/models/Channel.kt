/*
 * Describes one channel for Gson mapping: its id and name, optional labels, genres, images and
 * description, pro and adult flags, and its servers.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("category") val category: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("genres") val genres: List<String>? = null,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("backdrop_image_url") val backdropImageUrl: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("is_pro") val isPro: Boolean = false,
    @SerializedName("is_adult") val isAdult: Boolean = false,
    @SerializedName("servers") val servers: List<Server> = emptyList()
)
