/*
 * Reads the pick slip's loading flag, which is non-null, so callers always get true or false.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitIsLoading : Function1<MyPicksState, Boolean> {
    override fun invoke(state: MyPicksState): Boolean = state.pickSlip.isLoading
}
