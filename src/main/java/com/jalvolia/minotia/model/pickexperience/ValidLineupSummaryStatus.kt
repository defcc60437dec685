/*
 * Eight lineup summary outcomes: NO_PLAYERS, five whose names end in INVALID and two whose names
 * end in VALID, with no attached behaviour.
 */
package com.jalvolia.minotia.model.pickexperience

enum class ValidLineupSummaryStatus {
    NO_PLAYERS,
    UNDER_MINIMUM_LINEUP_COUNT_INVALID,
    OVER_MAX_DUPLICATES_ALLOWED_INVALID,
    UNDER_DISTINCT_TEAMS_REQUIRED_INVALID,
    UNDER_LESS_PICKS_REQUIRED_INVALID,
    UNDER_MORE_PICKS_REQUIRED_INVALID,
    MINIMUM_LINEUP_COUNT_REACHED_VALID,
    MAX_LINEUP_COUNT_REACHED_VALID
}
