/*
 * Declares the pick slip's redux actions: the contest query and the entry request with its market
 * selection ids, progress, amount and status updates around them, the information sheet, and the
 * success layover events. Like any data class, these compare by their constructor values. Two
 * BigDecimal amounts are equal only at the same scale, so 1.0 and 1.00 make unequal actions.
 * Lambda fields compare by reference, so two sheet configs with the same texts but newly created
 * callbacks are unequal. LineupAction is sealed, so a when over it covers exactly its four events
 * with no else branch.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.actions

import com.jalvolia.minotia.common.model.LineupCorrelation
import com.jalvolia.minotia.common.model.pickslip.PickSlipResponse
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.redux.Action
import com.minotia.model.ContestEntry
import com.minotia.model.pickslip.ContestResponse
import com.minotia.state.BottomSheetDialogType
import java.math.BigDecimal

/**
 * Asks the back end which contests the pick slip can enter for [entryAmount]; [pickableIds] are
 * the market selection ids of the picks and [contestGroupKey] fills the query's currency code.
 */
data class PickSlipQueryAction(
    val pickGroupId: Int?,
    val entryAmount: BigDecimal?,
    val contestGroupKey: String = "USD",
    val pickableIds: List<Int>,
) : Action

/** Enters the pick slip into the proposed contests ([pickableIds] are market selection ids). */
data class PickSlipEntryAction(
    val pickGroupId: Int,
    val contestGroupId: Int,
    val entryAmount: BigDecimal,
    val contestEntries: List<ContestEntry>,
    val pickableIds: Set<Int>,
) : Action

/** An entry failed on picks gone unpickable or paused: takes those picks out of the slip. */
object PickSlipEntryFailedAction : Action

/** A proposal or entry call is running (true) or done (false). */
data class SubmitInProgressAction(val inProgress: Boolean) : Action

/** The entry amount the back end proposed. */
data class ProposedEntryAmountAction(val amount: BigDecimal) : Action

/** The entry amount of the pick slip. */
data class EntryAmountAction(val amount: BigDecimal) : Action

/** The contests of [contestGroupId] are being fetched for the breakdown. */
data class PickSlipContestListAction(val contestGroupId: Int) : Action

/** The proposal and the contests it names, for the contest breakdown. */
data class PickSlipSubmitStatusAction(val contestResponse: ContestResponse, val pickSlipResponse: PickSlipResponse) : Action

/** Moves the pick slip to [status]. */
data class PickSlipSubmitStatusSetAction(val status: SubmitStatus) : Action

/** The correlation that refused the lineup. */
data class PickSlipDraftGroupAction(val lineupCorrelation: LineupCorrelation) : Action

/** The market selection ids the refused correlation names. */
data class PickSlipContestAction(val marketSelectionIds: Set<Int>) : Action

/** The partial entry sheet is shown with its links. */
object PickSlipLinksAction : Action

/** Follows a change of the pick slip's selections. */
object PickSlipNoOpAction : Action

/** The lineup summaries were recalculated. */
object LineupSummariesAction : Action

/** The pickable limit of the lineup was reached. */
object PickableLimitAction : Action

/**
 * The information sheet of the pick slip (an error or partial-entry answer), built from string
 * resource ids ([messageText], the back end's own message, shows instead of [messageResId] when
 * set); dispatched to show it, kept in the state while it shows.
 */
data class BottomSheetDialogConfig(
    val titleResId: Int = 0,
    val messageResId: Int = 0,
    val iconViewResId: Int = 0,
    val primaryButtonText: Int? = null,
    val primaryButtonClickAction: (() -> Unit)? = null,
    val isCancelable: Boolean = true,
    val dismissAction: (() -> Unit)? = null,
    val dialogType: BottomSheetDialogType = BottomSheetDialogType.STANDARD,
    val partialEntryConfig: BottomSheetContentConfig? = null,
    val messageText: String? = null,
) : Action

/** Closes the pick slip's information sheet. */
object DismissBottomSheetAction : Action

/** Extra content of an information sheet. */
sealed class BottomSheetContentConfig {
    /** The partial-entry sheet's "learn more" link. */
    data class PartialEntryBottomSheetConfig(val infoLink: String) : BottomSheetContentConfig()
}

/**
 * What happens on the success layover, by the placed lineup's keys: it was shown, closed, or the
 * user chose to make more picks or to reuse the picks. All but [SubmissionLayoverShown] close it.
 */
sealed class LineupAction : Action {
    /**
     * The layover was shown for the lineup userLineupKey with pick set pickSetKey; it is the only
     * event that leaves the layover open.
     */
    data class SubmissionLayoverShown(val userLineupKey: String, val pickSetKey: String) : LineupAction()
    /**
     * The layover for the same pair of keys was closed without picking a further step.
     */
    data class SubmissionLayoverClosed(val userLineupKey: String, val pickSetKey: String) : LineupAction()
    /**
     * The user chose to make more picks from the layover of this lineup and pick set.
     */
    data class MakePicksClicked(val userLineupKey: String, val pickSetKey: String) : LineupAction()
    /**
     * The user chose to reuse this lineup's picks; the two keys name which placed lineup and pick
     * set to reuse.
     */
    data class ReusePicksClicked(val userLineupKey: String, val pickSetKey: String) : LineupAction()
}

/** Shows ([isVisible]) or closes the layover's share-entry dialog. */
data class ShareEntryDialogAction(val isVisible: Boolean) : Action

/** A failed share was shown to the user. */
object ShareEntryErrorShown : Action

/** The review's sign-in launcher, kept so a registration or login the account platform asks for next opens through it. */
data class LineupDialogAction(val loginLauncher: (android.content.Intent) -> Unit) : Action

/**
 * The lines of picks in the slip moved since they were made: [update] holds those pickables' live
 * markets, whose lines the picks take; the projection-changed sheet lists them. An empty [update]
 * closes the sheet.
 */
data class ProjectionChanged(val update: Map<Int, List<com.jalvolia.minotia.common.model.pusher.ActiveMarket>>) : Action

/**
 * The picks of [pickableIds] can no longer be played (their pickable lost its markets or its market
 * is paused); the pick-unavailable sheet lists them. An empty set closes the sheet.
 */
data class PicksUnavailable(val pickableIds: Set<Int>) : Action
