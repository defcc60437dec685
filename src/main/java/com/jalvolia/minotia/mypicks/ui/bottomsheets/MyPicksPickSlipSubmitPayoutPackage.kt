/*
 * Reads the payout package from the payout part of state, not the pick slip, giving null when
 * absent.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitPayoutPackage : Function1<MyPicksState, PayInResponse?> {
    override fun invoke(state: MyPicksState): PayInResponse? = state.payout.payoutPackage
}
