/*
 * A drama from the server, with its category, tag, image and episodes. Each episode carries an
 * encrypted link that CryptoUtils.decrypt turns into a playable address.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class Drama(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("episodes") val episodes: List<DramaEpisode> = emptyList()
)
