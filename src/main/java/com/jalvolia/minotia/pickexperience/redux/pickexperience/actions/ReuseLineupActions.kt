package com.jalvolia.minotia.pickexperience.redux.pickexperience.actions

import com.jalvolia.minotia.common.model.lineup.LineupPickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActivePickGroupMarkets
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PostSubmissionDestination
import com.jalvolia.redux.Action

/** A lineup of My Picks is to be reused: its picks wait in the home store until the board has loaded. */
data class SetReuseLineupAction(val lineup: List<LineupPickable>) : Action

/** Sets whether the games of the reused lineup can be undone. */
data class SetLineupValidationAction(val value: Boolean) : Action

/** Where to go once the pick slip's entry is placed. */
data class SetPostSubmissionDestination(val destination: PostSubmissionDestination) : Action

/** Leaves for [destination] after a submit or a reset of the lineup. */
data class NavigateAfterSubmitAction(val destination: PostSubmissionDestination) : Action

/** The pick selections were cleared by a reset or a pick slip step. */
object PickSelectionsClearedAction : Action

/** The markets of the board changed from [previousMarkets] to [currentMarkets] (by pickable id) while [pickSelections] were picked. */
data class ActiveMarketsChangedAction(
    val previousMarkets: Map<Int, List<ActiveMarket>>,
    val currentMarkets: Map<Int, List<ActiveMarket>>,
    val pickSelections: List<PickSelectionState>,
) : Action

/** The markets of the pick group that changed, and the market ids that replaced older ones. */
data class ActivePickGroupMarketsUpdatedAction(val markets: ActivePickGroupMarkets) : Action
