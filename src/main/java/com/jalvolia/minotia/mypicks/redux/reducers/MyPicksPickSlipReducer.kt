/*
 * Reduces pick-slip actions into a new MyPicksState by copying the state and changing only the
 * fields each action concerns. Actions of any other type return the incoming state object
 * unchanged. Adding a pick starts a fresh slip with the settings' default amount and a new random
 * unique id. Toggling a lineup may add the slip's amount to that lineup's running total, then
 * clears the slip's money, status and position fields.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.state.SubmitStatus
import com.jalvolia.minotia.mypicks.redux.actions.AddAmountAction
import com.jalvolia.minotia.mypicks.redux.actions.AddPickAction
import com.jalvolia.minotia.mypicks.redux.actions.ClearSubmitStatusAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.ResetPickIdAction
import com.jalvolia.minotia.mypicks.redux.actions.SelectLineupAction
import com.jalvolia.minotia.mypicks.redux.actions.SetAmountAction
import com.jalvolia.minotia.mypicks.redux.actions.SetLoadingAction
import com.jalvolia.minotia.mypicks.redux.actions.SetTotalAmountAction
import com.jalvolia.minotia.mypicks.redux.actions.SetWagerAction
import com.jalvolia.minotia.mypicks.redux.actions.SubmitAction
import com.jalvolia.minotia.mypicks.redux.actions.ToggleLineupAction
import com.jalvolia.minotia.mypicks.redux.actions.toPickList
import java.util.UUID

/**
 * Each branch builds a new state through copy calls and never mutates the one passed in.
 */
val pickSlipReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state, action ->
    val pickSlip = state.pickSlip

    when (action) {
        is SetAmountAction -> {
            // This replaces the amount, while AddAmountAction adds to it.
            state.copy(pickSlip = pickSlip.copy(amount = action.amount))
        }
        is AddAmountAction -> {
            // The amount accumulates: 5.0 plus an action amount of 2.5 gives 7.5.
            state.copy(pickSlip = pickSlip.copy(amount = pickSlip.amount + action.amount))
        }
        is AddPickAction -> {
            // Besides the slip, this replaces the remaining picks in limits with the action's pick
            // ids.
            state.copy(
                limits = state.limits.copy(
                    remainingPicks = action.pickIds.toPickList()
                ),
                pickSlip = pickSlip.copy(
                    entryId = action.entryId,
                    wager = action.wager,
                    amount = state.limits.settings.defaultAmount,
                    players = action.players,
                    entryCount = action.entryCount,
                    lineupKey = action.lineupKey,
                    uniquePickId = UUID.randomUUID()
                )
            )
        }

        is ClearSubmitStatusAction -> {
            // Null here differs from NOT_SUBMITTED, which the toggle and submit branches set.
            state.copy(pickSlip = pickSlip.copy(submitStatus = null))
        }

        is ToggleLineupAction -> {
            // If the key matches no upcoming lineup, the let block is skipped and totals stay
            // unchanged.
            val lineupKey = pickSlip.lineupKey.orEmpty()
            val lineups = state.upcomingLineups.toMutableMap()

            if (action.selected) {
                // Example: totalAmount 0.0, fallbackAmount 5.0 and a lineup total of 10.0 give a
                // new lineup total of 15.0.
                lineups[lineupKey]?.let { lineup ->
                    // The total amount is used unless it is unset, then the fallback amount
                    val lineupAmount = if (pickSlip.totalAmount == 0.0) pickSlip.fallbackAmount else pickSlip.totalAmount

                    lineups[lineupKey] = lineup.copy(totalEntryAmount = lineup.totalEntryAmount + lineupAmount)
                }
            }

            // The reset runs whether or not the lineup was selected. It keeps the players,
            // lineupKey and entryId on the slip.
            state.copy(
                upcomingLineups = lineups,
                pickSlip = state.pickSlip.copy(
                    wager = 0.0,
                    amount = 0.0,
                    fallbackAmount = 0.0,
                    submitStatus = SubmitStatus.NOT_SUBMITTED,
                    top = 0.0f,
                    bottom = 0.0f,
                    lineupSaved = false,
                    amountError = false,
                    totalAmount = 0.0
                )
            )
        }

        is SetWagerAction -> {
            // A new wager clears any amount error.
            state.copy(pickSlip = pickSlip.copy(wager = action.wager, amount = action.amount, amountError = false))
        }
        is SetLoadingAction -> state.copy(
            pickSlip = pickSlip.copy(top = action.top, bottom = action.bottom, submitStatus = SubmitStatus.LOAD)
        )

        is SelectLineupAction -> state.copy(
            pickSlip = pickSlip.copy(players = state.upcomingLineups[action.lineupKey]?.lineupPlayerDetails.orEmpty())
        )
        is SubmitAction -> {
            // Unlike the toggle reset, this keeps the wager, amount and fallback amount.
            state.copy(
                pickSlip = pickSlip.copy(
                    submitStatus = SubmitStatus.NOT_SUBMITTED,
                    top = 0.0f,
                    bottom = 0.0f,
                    lineupSaved = false,
                    totalAmount = 0.0
                )
            )
        }
        is SetTotalAmountAction -> {
            // A total of exactly 0.0 counts as unset in the toggle branch, which then uses the
            // fallback amount.
            state.copy(pickSlip = pickSlip.copy(totalAmount = action.totalAmount))
        }

        is ResetPickIdAction -> {
            // New unique id for the pick slip
            state.copy(pickSlip = pickSlip.copy(uniquePickId = UUID.randomUUID()))
        }

        else -> state
    }
}
