/*
 * Declares the lineup card's user actions as a sealed MyPicksActions hierarchy, together with the
 * expand and collapse actions, the info dialog action and the MyPicksEvent factories. The
 * factories map lineup cell events onto LineupAction subclasses, putting the pick group id into
 * value and the lineup key into label. They drop the id where the target class takes only a key.
 * ShowInfoDialog carries its two callbacks as lambdas, so data class equality compares them by
 * reference.
 */
package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.redux.ReduxAction

/**
 * What the user did on a My Picks lineup card's voided-pick, payout and prizing-pending dialogs and
 * tags. [locationId] is the lineup's pick group, [lineupHash] its user lineup key.
 */
sealed class MyPicksActions : ReduxAction {
    /**
     * The navigation and dismissal objects carry no lineup data, so all dismissals of one kind are
     * indistinguishable.
     */
    object NavigateToVoidedPicksAction : MyPicksActions()
    object DismissVoidedPickBannerDialogAction : MyPicksActions()
    object DismissVoidedPickDialogAction : MyPicksActions()
    object NavigateToVoidEligiblePicksAction : MyPicksActions()
    object DismissBannerDialogAction : MyPicksActions()
    object DismissVoidedEligibleDialogAction : MyPicksActions()
    /**
     * The info taps identify the lineup by its pick group id and its lineup hash, both required.
     */
    data class VoidedPickInfoClickedAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    /**
     * Adds the pick id and the player's name to the lineup identifiers, so one eligible pick
     * within the lineup is named.
     */
    data class VoidEligiblePicksInfoClickedAction(
        val locationId: Int,
        val pickId: Int,
        val lineupHash: String,
        val playerName: String,
    ) : MyPicksActions()

    /** [tooltipType] is "pending" or "paid". */
    data class ViewMultiplierPayoutTooltipAction(val locationId: Int, val lineupHash: String, val tooltipType: String) : MyPicksActions()
    /**
     * tooltipType takes the same values as in the view action, which keeps view, tap and dismiss
     * events of one tooltip aligned.
     */
    data class TapMultiplierPayoutTooltipSnackbarAction(val locationId: Int, val lineupHash: String, val tooltipType: String) : MyPicksActions()
    data class DismissMultiplierPayoutTooltipAction(val locationId: Int, val lineupHash: String, val tooltipType: String) : MyPicksActions()
    /**
     * The bonus-pending tooltip actions drop tooltipType and carry only the two lineup
     * identifiers.
     */
    data class ViewBonusPendingPayoutTooltipAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class TapBonusPendingTooltipSnackbarAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class DismissBonusPendingTooltipAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    /**
     * The early-payout-pending tag has a tap and a dismiss with identical fields, told apart only
     * by their class.
     */
    data class TapLineupCardEarlyPayoutPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class DismissLineupCardEarlyPayoutPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    /**
     * The prizing-pending tag follows the same tap-and-dismiss pattern as the early-payout one.
     */
    data class TapLineupCardPrizingPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class DismissLineupCardPrizingPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
}

/** Opens the lineup cell with [lineupKey] on its prizing summary or payout tracker. */
data class ExpandLineup(val lineupKey: String) : ReduxAction

/** Closes the lineup cell with [lineupKey] again. */
data class CollapseLineup(val lineupKey: String) : ReduxAction

/**
 * A lineup cell's info dialog: its title, message and button texts, or, with [showDetails], the
 * multiplier and bonus payout details the remote config gives ([detailList],
 * [detailListBonusLegLevel]).
 */
data class ShowInfoDialog(
    val titleRes: Int,
    val messageRes: Int? = null,
    val buttonRes: Int,
    val detailList: String? = null,
    val showDetails: Boolean = false,
    val detailListBonusLegLevel: String? = null,
    val onPrimaryAction: () -> Unit,
    val onDismissAction: () -> Unit,
) : ReduxAction

/**
 * The lineup cell's events, as the My Picks tracking middleware reports them ([LineupAction]):
 * [pickGroupId] is the value, [lineupKey] the label.
 */
object MyPicksEvent {
    /**
     * Positional mapping: `LineupExpanded(7, "k1")` yields `ExpandLineupCell(value = 7, label =
     * "k1")`.
     */
    fun LineupExpanded(pickGroupId: Int, lineupKey: String) = LineupAction.ExpandLineupCell(pickGroupId, lineupKey)
    fun LineupCollapsed(pickGroupId: Int, lineupKey: String) = LineupAction.CollapseLineupCell(pickGroupId, lineupKey)
    /**
     * PrizingSummary takes only the lineup key, so pickGroupId is accepted here but never reaches
     * the action.
     */
    fun PrizingSummaryClicked(pickGroupId: Int, lineupKey: String) = LineupAction.PrizingSummary(lineupKey)
    /**
     * Passes the key by name as label, so value keeps its default of 0.
     */
    fun PrizingSummaryInfoOpened(lineupKey: String) = LineupAction.PrizingInfoIcon(label = lineupKey)
    fun PrizingSummaryInfoConfirmed(lineupKey: String) = LineupAction.PrizingSummaryGotIt(lineupKey)
    fun PrizingSummaryInfoDismissed(lineupKey: String) = LineupAction.PrizingSummaryClose(lineupKey)
    fun PayoutInfoClicked(pickGroupId: Int, lineupKey: String) = LineupAction.PayoutTrackerInfo(pickGroupId, lineupKey)
    fun PayoutInfoConfirmed(pickGroupId: Int, lineupKey: String) = LineupAction.PayoutTrackerInfoGotIt(pickGroupId, lineupKey)
    fun PayoutInfoDismissed(pickGroupId: Int, lineupKey: String) = LineupAction.PayoutTrackerInfoClose(pickGroupId, lineupKey)
    /**
     * Reported as a LineupAction.Lineup, which carries the lineup key only.
     */
    fun SweatExperienceClicked(lineupKey: String) = LineupAction.Lineup(lineupKey)
}
