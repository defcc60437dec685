/*
 * Reads the proposed contests from the proposal part of state, a non-null list that may be empty.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitProposedContests : Function1<MyPicksState, List<LineupsDraftGroup>> {
    override fun invoke(state: MyPicksState): List<LineupsDraftGroup> = state.proposal.contests
}
