package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * watchLink is encrypted; an empty one marks premium content.
 */
data class EpisodeServer(
    @SerializedName("name") val name: String,
    @SerializedName("watch_link") val watchLink: String?,
    @SerializedName("quality") val quality: String?,
    @SerializedName("size") val size: String?
)
