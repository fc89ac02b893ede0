/*
 * Holds a plan's feature flags as Gson parses them. The three content fields accept any JSON type
 * and are read through helper methods rather than directly.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName

data class PlanFeatures(
    @SerializedName("movies") val movies: Any? = null,
    @SerializedName("series") val series: Any? = null,
    @SerializedName("dramas") val dramas: Any? = null,
    @SerializedName("ads") val ads: Boolean = true,
    @SerializedName("quality") val quality: String? = null,
    @SerializedName("download") val download: Boolean = false,
    @SerializedName("early_access") val earlyAccess: Boolean = false
) {
    // Access is granted only when the value is exactly Boolean true
    fun hasMoviesAccess(): Boolean = movies == true

    /**
     * Same rule as movies: a JSON string "true" or the number 1 decodes to a non-Boolean value, so
     * this returns false.
     */
    fun hasSeriesAccess(): Boolean = series == true

    fun hasDramasAccess(): Boolean = dramas == true
}
