package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Defaults are restrictive: ads on, download and early access off. The Any? media fields grant
 * nothing unless exactly true.
 */
data class PlanFeatures(
    @b_2("movies") val movies: Any? = null,
    @b_2("series") val series: Any? = null,
    @b_2("dramas") val dramas: Any? = null,
    @b_2("ads") val ads: Boolean = true,
    @b_2("quality") val quality: String? = null,
    @b_2("download") val download: Boolean = false,
    @b_2("early_access") val earlyAccess: Boolean = false
) {
    // Access is granted only when the value is exactly Boolean true
    fun hasMoviesAccess(): Boolean = movies == true

    fun hasSeriesAccess(): Boolean = series == true

    fun hasDramasAccess(): Boolean = dramas == true
}
