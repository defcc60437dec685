/*
 * Declares the rewards page's state (the tab shown plus a deep link's extra part), its
 * tab-selection action and a wrapper for its analytics events; RewardsContainer gives the store's
 * starting state.
 */
package com.minotia.rewards.redux

import com.jalvolia.redux.Action
import com.jalvolia.tracking.manager.TrackingEvent
import com.minotia.rewards.model.RewardsTab

/** The rewards page: the tab shown and the deep link's extra part (e.g. a promotion id). */
data class RewardsState(
    val selectedTab: RewardsTab = RewardsTab.PROMOS,
    val extra: String? = null,
)

/**
 * Sealed, so a when over RewardsAction needs no else branch; SelectTab carries the tab and its
 * optional extra together.
 */
sealed interface RewardsAction : Action {
    /** Shows [tab]; [extra] travels with it. */
    data class SelectTab(val tab: RewardsTab, val extra: String? = null) : RewardsAction
}

/** An analytics [event] of the rewards page, sent by the rewards tracking middleware. */
data class RewardsTrackingAction(val event: TrackingEvent) : Action

/** What the rewards store starts from. */
interface RewardsContainer {
    fun createInitialState(): RewardsState
}
