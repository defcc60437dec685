/*
 * Reads the pick slip's DraftGroupId from the pickSlip part of state rather than dialog, giving
 * null when unset.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitDraftGroupId : Function1<MyPicksState, DraftGroupId?> {
    override fun invoke(state: MyPicksState): DraftGroupId? = state.pickSlip.draftGroupId
}
