/*
 * Declares the store-wide My Picks actions: startup and refresh, load markers, the banner dialog,
 * snackbar and tooltips, search, league pills, sort and filter, the play-for-more pick slip and
 * its tracking events. All of them are plain ReduxAction values, either objects with no data or
 * data classes whose fields the dispatcher fills. The pick slip's untyped pick ids are turned into
 * strings by the toPickList extension.
 */
package com.jalvolia.minotia.mypicks.redux.actions

import androidx.compose.material.SnackbarDuration
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.MyPicksSortOption
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.TrackingAction
import com.jalvolia.redux.ReduxAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.state.ToolTipType

/** Sent once when the My Picks store starts for a logged-in user. */
object StartupAction : ReduxAction

/** Reloads [tab] after the app has been offline for a while. */
data class RefreshAction(val tab: MyPicksTab) : ReduxAction

// Loads, for tracking
object MyPicksLoaded : ReduxAction
/**
 * Objects like these carry nothing, so only their type tells the load markers apart.
 */
object MyPicksFetched : ReduxAction
object MyPicksRefreshed : ReduxAction

/**
 * Names the three tab sections, and MyPicksLoadAction carries exactly one of them.
 */
enum class MyPicksSection { UPCOMING, LIVE, RECENT }

/** A tab section's lineups were loaded. */
data class MyPicksLoadAction(val section: MyPicksSection) : ReduxAction

// Dialog
/** Shows the My Picks banner dialog; a null CTA, continuation or screen keeps the current one. */
data class BannerDialogConfig(
    val title: String? = null,
    val message: String? = null,
    val primaryCta: String? = null,
    val secondaryCta: String? = null,
    val primaryCtaContinuation: (() -> Unit)? = null,
    val secondaryCtaContinuation: (() -> Unit)? = null,
    val linkTextBold: Boolean = false,
    val urlLocation: String? = null,
    val urlWebAddress: String? = null,
    val linkText: String? = null,
    val canBeClosed: Boolean = true,
    val addFundCta: String? = null,
    val dialogScreen: String? = null,
    val imageResource: Int? = null,
    val imageUrl: String? = null,
    val imageContentDescription: String? = null,
    val purchaseConfig: Any? = null,
    val purchaseTitleText: String? = null,
    val contentDescription: String? = null,
    val secondaryMessage: String? = null,
) : ReduxAction

/** Closes the dialog. */
object DialogAction : ReduxAction

// Snackbar and tooltips
data class ShowSnackbarAction(
    val message: String,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val actionLabel: String? = null,
    val withDismissAction: Boolean = false,
) : ReduxAction

/**
 * Carries no message, unlike ShowSnackbarAction, which needs one.
 */
object HideSnackbarAction : ReduxAction

/**
 * The add and remove actions take the same ToolTipType, and data class equality compares them by
 * that value alone.
 */
data class AddToolTipAction(val toolTip: ToolTipType) : ReduxAction
data class RemoveToolTipAction(val toolTip: ToolTipType) : ReduxAction

// Search, league pills, sort and filter
data class LineupSearchChanged(val query: String, val dkId: Int) : ReduxAction
/**
 * Takes no argument, unlike LineupSearchChanged, which carries both a query and an Int id.
 */
object LineupSearchCleared : ReduxAction
/**
 * Selecting a pill and clearing it carry the same tab-and-league pair, so the league that was
 * cleared is named and not inferred.
 */
data class LeaguePillSelected(val tab: MyPicksTab, val league: String) : ReduxAction
data class LeaguePillCleared(val tab: MyPicksTab, val league: String) : ReduxAction
/**
 * The sort option and the two filter switches each have their own action, so each dispatch changes
 * one setting.
 */
data class SetSortOptionAction(val option: MyPicksSortOption) : ReduxAction
data class SetInjuredCheckedAction(val isChecked: Boolean) : ReduxAction
data class SetWinningCheckedAction(val isChecked: Boolean) : ReduxAction

// Play-for-more pick slip
data class SetAmountAction(val amount: Double) : ReduxAction
/**
 * Both amount actions carry one Double, and SetWagerAction below carries a wager and an amount
 * together.
 */
data class AddAmountAction(val amount: Double) : ReduxAction
/**
 * pickIds is typed `List<Any>`. The toPickList extension below maps each id through toString, so
 * `listOf(12, "a7")` becomes `["12", "a7"]`. entryId and lineupKey may be null.
 */
data class AddPickAction(
    val pickIds: List<Any>,
    val entryId: String?,
    val wager: Double,
    val players: List<LineupPlayerDetails>,
    val entryCount: Int,
    val lineupKey: String?,
) : ReduxAction
/**
 * Resets and toggles such as this one and ResetPickIdAction carry no fields or a single flag.
 */
object ClearSubmitStatusAction : ReduxAction
data class ToggleLineupAction(val selected: Boolean) : ReduxAction
data class SetWagerAction(val wager: Double, val amount: Double) : ReduxAction
/**
 * Carries two Float values named top and bottom, not a boolean.
 */
data class SetLoadingAction(val top: Float, val bottom: Float) : ReduxAction
data class SelectLineupAction(val lineupKey: String) : ReduxAction
object SubmitAction : ReduxAction
data class SetTotalAmountAction(val totalAmount: Double) : ReduxAction
object ResetPickIdAction : ReduxAction

/** The pick ids as the pick slip's limits keep them. */
fun List<Any>.toPickList(): List<String> = map { it.toString() }

// Play for more, for tracking
object PlayForMoreOpenAction : ReduxAction
/**
 * displayMode defaults to null, so a bare `PlayForMoreLoadAction()` is valid.
 */
data class PlayForMoreLoadAction(val displayMode: String? = null) : ReduxAction
/**
 * paymentMethod is typed Any?, so any payment object or null fits. amount is a Double, while
 * transactionId may be null.
 */
data class PlayForMoreSuccessAction(
    val entryCount: Int,
    val transactionId: String?,
    val paymentMethod: Any?,
    val amount: Double,
) : ReduxAction
/**
 * The failure mirrors the success fields but adds a nullable Int errorCode, a message and an
 * optional reason and detail, which default to null.
 */
data class PlayForMoreFailureAction(
    val errorCode: Int?,
    val errorMessage: String?,
    val paymentMethod: Any?,
    val amount: Double,
    val failureReason: String? = null,
    val failureDetail: String? = null,
) : ReduxAction
/**
 * Only eventAction is required. Every other field defaults to null, so each click can fill just
 * the fields its event uses.
 */
data class PlayForMoreClickAction(
    val eventAction: TrackingAction,
    val subArea: EventSubArea? = null,
    val name: String? = null,
    val count: Int? = null,
    val section: String? = null,
    val label: String? = null,
    val ids: List<Any>? = null,
    val value: String? = null,
    val text: String? = null,
    val detail: String? = null,
    // as play for more's amount and continue taps send them
    val initialAmount: String? = null,
    val totalAmount: String? = null,
    val entryAmount: Double? = null,
    val lineupId: String? = null,
    val selectedDraftableIds: List<Int>? = null,
) : ReduxAction
