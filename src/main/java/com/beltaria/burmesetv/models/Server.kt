package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

/**
 * A stream source of a match or channel. The server sends the fields below; screens that turn a
 * movie or episode link into a Server use the second constructor.
 */
data class Server(
    @SerializedName("name") val name: String,
    @SerializedName("stream_url") val streamUrl: String?,
    @SerializedName("stream_type") val streamType: String,
    @SerializedName("requires_premium") val requiresPremium: Boolean,
    @SerializedName("is_iframe") val isIframe: Int,
    @SerializedName("key_id") val keyId: String?,
    @SerializedName("key_value") val keyValue: String?
) {
    // The download and external links are not kept; isVip 1 marks a premium server.
    constructor(
        name: String,
        streamUrl: String?,
        downloadUrl: String?,
        downloadLinks: List<String>?,
        externalLink: String?,
        embedType: String,
        isVip: Int
    ) : this(name, streamUrl, embedType, isVip == 1, 0, null, null)
}
