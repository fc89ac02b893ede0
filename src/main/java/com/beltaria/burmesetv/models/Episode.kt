/*
 * One episode, identified by episodeNumber, with the servers it can be watched from. id, name,
 * runtime, rating and stillPath are nullable, so the server may omit them.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class Episode(
    @SerializedName("id") val id: Int?,
    @SerializedName("episode_number") val episodeNumber: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("runtime") val runtime: Int?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("still_path") val stillPath: String?,
    @SerializedName("servers") val servers: List<EpisodeServer> = emptyList()
)
