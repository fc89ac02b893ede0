/*
 * Describes one season of a series with its episodes; only seasonNumber is non-nullable among the
 * scalar fields.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * The episodes list falls back to empty when the object is built in Kotlin without it.
 */
data class Season(
    @SerializedName("id") val id: Int?,
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("air_date") val airDate: String?,
    @SerializedName("episode_count") val episodeCount: Int?,
    @SerializedName("episodes") val episodes: List<Episode> = emptyList()
)
