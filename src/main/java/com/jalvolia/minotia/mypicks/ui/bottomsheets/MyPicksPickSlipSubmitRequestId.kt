/*
 * Reads the pick slip's request id from MyPicksState and gives null when none is set.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitRequestId : Function1<MyPicksState, String?> {
    override fun invoke(state: MyPicksState): String? = state.pickSlip.requestId
}
