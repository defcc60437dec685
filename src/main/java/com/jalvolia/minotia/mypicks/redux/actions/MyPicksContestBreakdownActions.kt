/*
 * Declares the contest breakdown load requests for the upcoming, live and recent tabs, each keyed
 * by a contest key, and their results. Each result holds a list that defaults to empty plus an
 * error that defaults to null. It also holds the error alert action and the request for a lineup's
 * total contests, whose answer is a map of contests by key.
 */
package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.redux.ReduxAction
import com.minotia.model.LiveContestEntryDetails
import com.minotia.model.RecentContestEntryDetails
import com.minotia.model.UpcomingContestEntryDetails

/** Asks for the contest breakdown of one upcoming lineup. */
data class LoadUpcomingContestBreakdownAction(val contestKey: String) : ReduxAction

/**
 * Same shape as the upcoming request: one contest key for the live tab.
 */
data class LoadLiveContestBreakdownAction(val contestKey: String) : ReduxAction

/**
 * The recent tab's request, again keyed by one contest key.
 */
data class LoadRecentContestBreakdownAction(val contestKey: String) : ReduxAction

/** The loaded upcoming breakdown, or the [error] that stopped it. */
data class UpcomingContestBreakdownAction(
    val upcomingContestEntryDetails: List<UpcomingContestEntryDetails> = emptyList(),
    val isEligibleForRedVsBlueWithdraw: Boolean = true,
    val notEligibleForRedVsBlueWithdrawMessage: String? = null,
    val error: Throwable? = null,
) : ReduxAction

data class LiveContestBreakdownAction(
    val liveContestDetails: List<LiveContestEntryDetails> = emptyList(),
    val error: Throwable? = null,
) : ReduxAction

data class RecentContestBreakdownAction(
    val recentContestEntryDetails: List<RecentContestEntryDetails> = emptyList(),
    val error: Throwable? = null,
) : ReduxAction

/** Shows an error alert; the loaders fill it from an [com.jalvolia.minotia.mypicks.redux.errors.ErrorInfo]. */
data class ShowErrorAction(val titleRes: Int, val messageRes: String) : ReduxAction

/** Asks for the contests with [contestKeys] (a lineup's total contests). */
data class ContestsAction(val contestKeys: List<String>) : ReduxAction

/** The loaded contests by key, or the [error] that stopped the load. */
data class ContestsLoadedAction(
    val error: Throwable? = null,
    val contests: Map<String, com.minotia.model.Contest> = emptyMap(),
) : ReduxAction
