package com.beltaria.burmesetv.ui

import com.beltaria.burmesetv.models.Match

// Items of a match list (League header + Match item)
sealed class MatchListItem {
    /**
     * The header stores its own match count rather than computing it.
     */
    data class LeagueHeader(val leagueName: String, val matchCount: Int) : MatchListItem()
    data class MatchItem(val match: Match) : MatchListItem()
}
