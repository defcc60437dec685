package com.jalvolia.minotia.redux.pickexperience.actions

import androidx.compose.material.SnackbarDuration
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.redux.ReduxAction
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import java.math.BigDecimal

/** The lineup [lineupId] to edit and its [players]; the flags tell what the user may change. */
data class PickExperienceDetailsLoaded(
    val lineupId: String?,
    val lineupName: String?,
    val players: List<LineupPlayerDetails>,
    val isSwapEnabled: Boolean = false,
    val isRemovable: Boolean = false,
    val isOpen: Boolean = false,
) : ReduxAction

/** Saving the edited lineup has started. */
data object EditPicksStarted : ReduxAction

/** Saving the edited lineup has ended: [lineupId] is the saved lineup, null when it failed. */
data class EditPicksFinished(val lineupId: String?) : ReduxAction

/** The players picked on the board; [players] is set when the board sends its own list instead. */
data class LineupPlayersSelected(
    val selectedPlayers: Map<PlayerPickKey, LineupPlayerDetails>,
    val players: List<LineupPlayerDetails>? = null,
) : ReduxAction

/** "More" tapped on player [playerId], whose status was [status]. */
data class MoreSelectionAction(
    val playerId: Int,
    val status: PlayerSelectionStatus,
    val selectionAllowed: Boolean = true,
) : ReduxAction

/** "Less" tapped on player [playerId], whose status was [status]. */
data class LessSelectionAction(
    val playerId: Int,
    val status: PlayerSelectionStatus,
    val selectionAllowed: Boolean = true,
) : ReduxAction

/** Removes the pick of player [playerId]. */
data class ClearSelectionAction(val playerId: Int) : ReduxAction

/** A dialog is shown with these flags and buttons. */
data class Shown(
    val hasCloseButton: Boolean = false,
    val isExpanded: Boolean? = null,
    val onDismiss: (() -> Unit)? = null,
    val buttons: List<ReduxAction>? = null,
) : ReduxAction

/** The dialog is hidden and may be cancelled. */
data object Hidden : ReduxAction

/** The dialog was dismissed: it is reset. */
data object DialogDismissed : ReduxAction

/** The contests' fill rate of a draft group, by number of picks. */
data class ContestFillRateUpdated(
    val numberOfPicks: Int,
    val remainingPlayStatus: RemainingPlayStatus,
    val fillPercentageByNumberOfPicks: Map<Int, Float> = emptyMap(),
    val remainingEntryFeesByNumberOfPicks: Map<Int, BigDecimal> = emptyMap(),
) : ReduxAction

/** The fill rate is loading again. */
data object ClearContestFillRateAction : ReduxAction

/** The customer-experience outage messages to show. */
data class CxOutageBannerUpdated(val outageBanner: List<CxOutageData>?) : ReduxAction

/** "More" tapped on pick [key]: adds it, flips a "less" pick, or removes a "more" pick unless [skipCounts]. */
data class AddPlayerAction(val key: PlayerPickKey, val skipCounts: Boolean = false) : ReduxAction

/** "Less" tapped on pick [key]: adds it, flips a "more" pick, or removes a "less" pick unless [skipCounts]. */
data class DeselectPlayerAction(val key: PlayerPickKey, val skipCounts: Boolean = false) : ReduxAction

/** Removes pick [key] from the lineup. */
data class RemovePlayerAction(val key: PlayerPickKey) : ReduxAction

/** Clears every pick of the lineup. */
data object ResetLineupAction : ReduxAction

/** The pick experience's tooltip is to be shown. */
data object ShowTooltipAction : ReduxAction

/** Shows (or, with [visible] false, hides) the snackbar with [message]; [onAction] runs on its action. */
data class ShowSnackbarAction(
    val visible: Boolean = true,
    val message: String,
    val actionLabel: String? = null,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val onAction: (() -> Unit)? = null,
) : ReduxAction

/** The snackbar was dismissed. */
data object DismissSnackbarAction : ReduxAction

/** The search picked player [playerId] ([playerName]) to focus on the board, at [index]. */
data class FocusPlayerAction(val playerId: Int, val playerName: String = "", val index: Int? = null) : ReduxAction

/** The search was left: no player is focused. */
data object ClearSearchAction : ReduxAction
