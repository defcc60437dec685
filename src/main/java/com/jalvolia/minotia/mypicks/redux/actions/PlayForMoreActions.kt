package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.minotia.common.model.RemainingPlayResponseV3
import com.jalvolia.minotia.common.model.lineup.UserLineupV2
import com.jalvolia.minotia.common.model.pickslip.PickSlipResponse
import com.jalvolia.minotia.mypicks.redux.DialogRedirect
import com.jalvolia.redux.ReduxAction
import com.minotia.state.DialogScreen
import java.math.BigDecimal

/** Loads the details of the pick slip (the user lineup) [pickSlipId] that play for more opened on. */
data class FetchPickSlipDetails(val pickSlipId: String?) : ReduxAction

/** The pick slip's lineup as the back end holds it and its pick group's remaining play (null: not had). */
data class PickSlipDetailsLoaded(val lineup: UserLineupV2?, val remainingPlay: RemainingPlayResponseV3?) : ReduxAction

/** Asks the back end for the contests that take [entryAmount] more on the picks [draftableIds]. */
data class SubmitPickSlip(val draftGroupId: Int, val entryAmount: BigDecimal, val draftableIds: List<Int>) : ReduxAction

/** The proposal for the added amount came in. */
data class PickSlipQueryLoaded(val response: PickSlipResponse) : ReduxAction

/** Play for more went on to the submit sheet with the lineup's [entryAmount] and the [addedEntryAmount]. */
data class PickSlipSubmitted(val entryAmount: Double, val addedEntryAmount: Double) : ReduxAction

/** A submit of play for more failed before it was sent ([reason] for tracking, [message] for the user). */
data class PickSlipSubmitFailed(
    val draftGroupId: Int,
    val pickSlipId: String,
    val amount: Double,
    val draftableIds: List<Int>,
    val reason: String,
    val message: String,
) : ReduxAction

/** Shows the play-for-more dialog on [dialogScreen]. */
data class ShowDialog(
    val title: Int? = null,
    val confirmText: Int? = null,
    val messageString: String? = null,
    val dialogScreen: DialogScreen,
    val dialogRedirect: DialogRedirect? = null,
) : ReduxAction

/** Closes the play-for-more dialog. */
object ClearDialog : ReduxAction

/**
 * Enters the lineup [lineupKey] for [entryAmount] more in [contests] (the proposal's) on its picks
 * [draftableIds]; [requestId] keeps a retried submit from entering twice. [onSuccess] runs once the
 * entry is placed.
 */
data class SubmitEntry(
    val draftGroupId: Int,
    val lineupKey: String,
    val entryAmount: BigDecimal,
    val contestTypeId: Int,
    val contests: List<com.minotia.model.ContestEntry>,
    val draftableIds: Set<Int>,
    val requestId: java.util.UUID,
    val onSuccess: () -> Unit,
) : ReduxAction

/** The entry was placed (null [errorCode]) or refused with [errorCode] and [message]. */
data class SubmitEntryResult(val errorCode: String? = null, val message: String? = null) : ReduxAction
