/*
 * Football match data plus helpers that turn its status and kick-off time into display text. Each
 * helper parses matchTime again through time(). A missing or malformed time gives empty strings
 * from the formatters and from getCountdown for an upcoming match.
 */
package com.beltaria.burmesetv.models

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A football match. matchTime is "yyyy-MM-ddTHH:mm:ss" in the device's zone; matchStatus is
 * "live", "finished" or anything else for upcoming.
 */
data class Match(
    @SerializedName("id") val id: Int,
    @SerializedName("home_team_name") val homeTeamName: String,
    @SerializedName("away_team_name") val awayTeamName: String,
    @SerializedName("home_team_logo") val homeTeamLogo: String?,
    @SerializedName("away_team_logo") val awayTeamLogo: String?,
    @SerializedName("league_name") val leagueName: String,
    @SerializedName("match_time") val matchTime: String?,
    @SerializedName("match_status") val matchStatus: String,
    @SerializedName("is_hot_match") val isHotMatch: Boolean = false,
    @SerializedName("servers") val servers: List<Server> = emptyList()
) {
    fun isLive(): Boolean = matchStatus == "live"

    fun isFinished(): Boolean = matchStatus == "finished"

    /**
     * Parses in the device's default time zone. Any parse failure becomes null instead of an
     * exception.
     */
    private fun time(): Date? =
        try { matchTime?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(it) } } catch (e: Exception) { null }

    fun getFormattedTime(): String = time()?.let { SimpleDateFormat("HH:mm", Locale.US).format(it) } ?: ""

    fun getFormattedDate(): String = time()?.let { SimpleDateFormat("dd MMM", Locale.US).format(it) } ?: ""

    /**
     * "LIVE", "FT", or the time left before kick-off, e.g. "2h 05m".
     */
    fun getCountdown(): String {
        if (isLive()) return "LIVE"
        if (isFinished()) return "FT"
        // Whole minutes until kick-off, truncated toward zero. An unparsable time makes the elvis
        // return an empty string at once.
        val minutes = ((time()?.time ?: return "") - System.currentTimeMillis()) / 60000
        // For example, 125 minutes gives "2h 05m" and 45 gives "45m". A kick-off time already
        // passed on a match not yet marked live gives "Soon".
        return if (minutes <= 0) "Soon" else if (minutes < 60) "${minutes}m" else "${minutes / 60}h %02dm".format(minutes % 60)
    }
}
