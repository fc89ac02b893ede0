package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * watchLink is encrypted; the server leaves it empty where the caller may not watch.
 */
data class MovieServer(
    @SerializedName("name") val name: String,
    @SerializedName("watch_link") val watchLink: String?,
    @SerializedName("quality") val quality: String?,
    @SerializedName("size") val size: String?
)
