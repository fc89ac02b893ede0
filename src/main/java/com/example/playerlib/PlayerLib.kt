package com.example.playerlib

import android.content.Context
import android.content.Intent

/**
 * Entry point of the player module: opens [PlayerActivity] for a stream. Key id and key are the
 * ClearKey pair; when either is empty the stream plays without DRM.
 */
object PlayerLib {
    fun playVideo(
        context: Context,
        streamUrl: String,
        keyId: String? = "",
        keyValue: String? = "",
        title: String? = "",
        homeTeam: String? = "",
        awayTeam: String? = "",
        homeLogo: String? = "",
        awayLogo: String? = "",
        league: String? = "",
        matchStatus: String? = ""
    ) {
        val intent = Intent(context, PlayerActivity::class.java)
            .putExtra(PlayerActivity.EXTRA_URL, streamUrl)
            .putExtra(PlayerActivity.EXTRA_KEY_ID, keyId)
            .putExtra(PlayerActivity.EXTRA_KEY, keyValue)
            .putExtra(PlayerActivity.EXTRA_TITLE, title)
            .putExtra(PlayerActivity.EXTRA_HOME_TEAM, homeTeam)
            .putExtra(PlayerActivity.EXTRA_AWAY_TEAM, awayTeam)
            .putExtra(PlayerActivity.EXTRA_HOME_LOGO, homeLogo)
            .putExtra(PlayerActivity.EXTRA_AWAY_LOGO, awayLogo)
            .putExtra(PlayerActivity.EXTRA_LEAGUE, league)
            .putExtra(PlayerActivity.EXTRA_STATUS, matchStatus)
        // A caller outside an activity (application context) needs a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
