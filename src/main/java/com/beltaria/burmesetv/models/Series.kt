/*
 * A series from the server: its name, overview, artwork, first air date, rating and genres. It
 * also carries nullable season and episode counts and the list of its seasons. Only id and name
 * are non-null, so the other display fields may be absent.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class Series(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("overview") val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("genres") val genres: List<String>?,
    @SerializedName("number_of_seasons") val numberOfSeasons: Int?,
    @SerializedName("number_of_episodes") val numberOfEpisodes: Int?,
    @SerializedName("seasons") val seasons: List<Season> = emptyList()
)
