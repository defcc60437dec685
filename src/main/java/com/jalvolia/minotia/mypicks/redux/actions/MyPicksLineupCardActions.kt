package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.redux.ReduxAction

/**
 * What the user did on a My Picks lineup card's voided-pick, payout and prizing-pending dialogs and
 * tags. [locationId] is the lineup's pick group, [lineupHash] its user lineup key.
 */
sealed class MyPicksActions : ReduxAction {
    object NavigateToVoidedPicksAction : MyPicksActions()
    object DismissVoidedPickBannerDialogAction : MyPicksActions()
    object DismissVoidedPickDialogAction : MyPicksActions()
    object NavigateToVoidEligiblePicksAction : MyPicksActions()
    object DismissBannerDialogAction : MyPicksActions()
    object DismissVoidedEligibleDialogAction : MyPicksActions()
    data class VoidedPickInfoClickedAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class VoidEligiblePicksInfoClickedAction(
        val locationId: Int,
        val pickId: Int,
        val lineupHash: String,
        val playerName: String,
    ) : MyPicksActions()

    /** [tooltipType] is "pending" or "paid". */
    data class ViewMultiplierPayoutTooltipAction(val locationId: Int, val lineupHash: String, val tooltipType: String) : MyPicksActions()
    data class TapMultiplierPayoutTooltipSnackbarAction(val locationId: Int, val lineupHash: String, val tooltipType: String) : MyPicksActions()
    data class DismissMultiplierPayoutTooltipAction(val locationId: Int, val lineupHash: String, val tooltipType: String) : MyPicksActions()
    data class ViewBonusPendingPayoutTooltipAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class TapBonusPendingTooltipSnackbarAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class DismissBonusPendingTooltipAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class TapLineupCardEarlyPayoutPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class DismissLineupCardEarlyPayoutPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class TapLineupCardPrizingPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
    data class DismissLineupCardPrizingPendingAction(val locationId: Int, val lineupHash: String) : MyPicksActions()
}
