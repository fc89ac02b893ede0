/*
 * A movie from the server, with display fields, a runtime that arrives as a floating-point number,
 * genres and the servers to watch it from. isPro marks premium content, and each server's watch
 * link is encrypted and left empty where the caller may not watch.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class Movie(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("overview") val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("runtime") val runtime: Double?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("genres") val genres: List<String>?,
    @SerializedName("is_pro") val isPro: Boolean = false,
    @SerializedName("servers") val servers: List<MovieServer> = emptyList()
)
